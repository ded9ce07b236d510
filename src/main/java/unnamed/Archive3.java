package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The records of a grid: each record holds its values by column name. */
public class Archive3 {
	private final List<PropertyMap> records = new ArrayList<>();

	public List<PropertyMap> getRecords() {
		return records;
	}
}
