package unnamed;

/** The category that an imported part is filed under, by name. */
public final class Category {
	/** The folder of imported files. */
	public static final Category ImportedFiles = of("ImportedFiles");
	/** The folder of imported tag elements. */
	public static final Category TagElements = of("TagElements");
	/** The folder of the documents saved for the data tree's items. */
	public static final Category Subscriptions = of("Subscriptions");
	/** The folder of the items whose documents are being validated. */
	public static final Category ValidationProcess = of("ValidationProcess");

	private final String name;

	private Category(String name) {
		this.name = name;
	}

	public static Category of(String name) {
		return new Category(name);
	}

	/** The category's id: its name, one object for each name (ids compare with {@code ==}). */
	public String getId() {
		return name == null ? null : name.intern();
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
