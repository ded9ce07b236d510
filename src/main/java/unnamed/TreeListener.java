package unnamed;

/** Follows the changes of the catalog's tree of bones. */
public interface TreeListener {
	void treeChanged(Cursor2 cursor);
}
