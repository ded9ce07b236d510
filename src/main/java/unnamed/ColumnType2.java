package unnamed;

/** The kind of a searched column's values: text may be matched in part, numbers only exactly. */
public enum ColumnType2 {
	NUMBER, TEXT
}
