package unnamed;

/** The stage of a document's validation, as its status line names it. */
public enum Stage2 {
	Pending,
	Validated
}
