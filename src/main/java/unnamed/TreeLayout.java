package unnamed;

/**
 * How the nodes of an indexed tree are laid out in its files.
 */
public enum TreeLayout {
	/** Small nodes one after the other in one data file, larger ones in files of their own. */
	FLAT
}
