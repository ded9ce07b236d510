package unnamed;

/** How a file of the import folder stands to its imported copy. */
public enum SyncState {
	/** Not imported yet. */
	NEW,
	/** Imported, and changed since. */
	OUTDATED,
	/** Imported, and gone from the import folder. */
	DELETED,
	/** Saved, with nothing changed since. */
	UP_TO_DATE;

	/** The place of this state in the counts of {@link Guard#countStates(boolean)}. */
	public int getIndex() {
		return ordinal();
	}
}
