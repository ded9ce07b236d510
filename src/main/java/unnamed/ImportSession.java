package unnamed;

import java.awt.Color;

/** A part of an import: the group it fills, in the catalog it imports into, and its category. */
public class ImportSession {
	private final DataObject store;
	private final Catalog catalog;
	private final String category;

	public ImportSession(DataObject store, Catalog catalog, String category) {
		this.store = store;
		this.catalog = catalog;
		this.category = category;
	}

	/**
	 * The part of {@code parent}'s import for a node: a new group named {@code name} with the node's
	 * {@code properties}, added to {@code store} or else to the parent's group.
	 */
	public static ImportSession create(DataObject store, PropertyMap properties, App app, String name, String uid,
			Color color, ImportSession parent, boolean keepLocation, boolean keepStoreLocation) {
		DataObject group = new DataObject(name);
		if (color != null) {
			group.setColor(color);
		}
		if (properties != null) {
			properties.forEach((key, value) -> group.setProperty(String.valueOf(key), value, false));
		}
		DataObject owner = store != null ? store : parent.getStore();
		if (owner != null) {
			owner.addChild(group);
		}
		return new ImportSession(group, parent.getCatalog(), parent.getCategory());
	}

	public DataObject getStore() {
		return store;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public String getCategory() {
		return category;
	}
}
