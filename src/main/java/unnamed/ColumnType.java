package unnamed;

/** The kind of value that a field or a table column edits. */
public enum ColumnType {
	/** A position of three coordinates. */
	POSITION3,
	LENGTH,
	ANGLE,
	/** A file path. */
	PATH,
	/** A text log. */
	STRING_LOG;
}
