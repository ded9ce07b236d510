package unnamed;

/** A named shape (page) of a data item. */
public class Shape {
	private final String name;

	public Shape(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
