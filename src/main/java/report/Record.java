package report;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of a report: a name, its quantities and its items. It is not in the package {@code unnamed}, where it
 * would hide {@code java.lang.Record} from every class.
 */
public class Record {
	private final String name;
	private final List<Number> quantities = new ArrayList<>();
	private final List<Object> items = new ArrayList<>();

	public Record(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Number> getQuantities() {
		return quantities;
	}

	public List<Object> getItems() {
		return items;
	}
}
