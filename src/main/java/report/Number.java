package report;

/**
 * A named quantity of a report record, inside a named parent. It is not in the package {@code unnamed}, where it
 * would hide {@code java.lang.Number} from every class.
 */
public class Number {
	private final String name;
	private final Number parent;

	public Number(String name, Number parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public Number getParent() {
		return parent;
	}
}
