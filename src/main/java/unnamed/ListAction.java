package unnamed;

/** What a change of a vertex table does: replaces the whole list, or selects a row. */
public enum ListAction {
	FULL_LIST, SELECT_INDEX
}
