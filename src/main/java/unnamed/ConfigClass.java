package unnamed;

/** The view of the open project: the document it shows. */
public class ConfigClass {
	private final ItemDocument document;

	public ConfigClass(ItemDocument document) {
		this.document = document;
	}

	public ItemDocument document() {
		return document;
	}
}
