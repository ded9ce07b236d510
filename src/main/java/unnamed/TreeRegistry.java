package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the changes of the catalogs' trees of bones to the registered listeners. */
public class TreeRegistry {
	private static final TreeRegistry instance = new TreeRegistry();
	private final List<TreeListener> listeners = new CopyOnWriteArrayList<>();

	public static TreeRegistry getInstance() {
		return instance;
	}

	public void register(TreeListener listener) {
		listeners.add(listener);
	}

	/** Tells every listener that the bones under the cursor changed. */
	public void fireChanged(Cursor2 cursor) {
		for (TreeListener listener : listeners) {
			listener.treeChanged(cursor);
		}
	}
}
