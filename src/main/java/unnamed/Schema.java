package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The named numeric fields of the rows of a record table ({@link Row}, {@link Table}). */
public class Schema {
	final String name;
	final List<String> fieldNames;

	public Schema(String name, List<String> fieldNames) {
		this.name = name;
		this.fieldNames = new ArrayList<>(fieldNames);
	}

	public int fieldCount() {
		return fieldNames.size();
	}
}
