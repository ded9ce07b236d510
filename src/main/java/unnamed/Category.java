package unnamed;

/** The category that an imported part is filed under, by name. */
public final class Category {
	/** The folder of imported files. */
	public static final Category ImportedFiles = of("ImportedFiles");
	/** The folder of imported tag elements. */
	public static final Category TagElements = of("TagElements");

	private final String name;

	private Category(String name) {
		this.name = name;
	}

	public static Category of(String name) {
		return new Category(name);
	}

	public String getId() {
		return name;
	}

	/** The name in the user's language. */
	public String getLabel() {
		return Messages.get(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
