package unnamed;

/** The category that an imported part is filed under, by name. */
public final class Category {
	/** The folder of imported files. */
	public static final Category ImportedFiles = of("ImportedFiles");

	private final String name;

	private Category(String name) {
		this.name = name;
	}

	public static Category of(String name) {
		return new Category(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
