package unnamed;

/** Imports an item into a catalog's session with the given options. */
public interface ItemImporter {
	void importItem(DataItem item, ImportSession session, ItemOptions options, boolean log, int index, Object callback);
}
