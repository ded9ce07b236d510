package unnamed;

import javax.swing.tree.TreePath;

/** A node found in an entry tree, by its path from the root. */
public class EntryNode {
	private final TreePath path;

	public EntryNode(TreePath path) {
		this.path = path;
	}

	public TreePath getPath() {
		return path;
	}
}
