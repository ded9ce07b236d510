package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** A store that keeps a catalog's imported items as a tree. */
public interface TreeStore {

	/** Keeps {@code item}, read by the import part {@code session}; its files may lie in {@code zipReferences}. */
	void addItem(DataItem item, ImportSession session, ItemOptions options, boolean locked, int id, File file,
			Map<String, List<KeyEntry>> zipReferences);
}
