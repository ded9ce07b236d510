package unnamed;

/**
 * The columns of a {@link FileTableModel}, in model order: the shown ones first, then those the tools hide.
 */
public enum ColumnId {
    FILETYPE,
    FILENAME,
    STATUS,
    COMMENT,
    FILEPATH,
    FILEEXT,
    ID,
    STATE,
    /** The name the output of a row gets (the scan-rename table). */
    OUTPUTNAME,
    /** The position of a row's scan (the scan-rename table). */
    POSITION;

    /** The model index of this column. */
    public int getIndex() {
        return ordinal();
    }

    /** The column's header text. */
    public String getLabel() {
        return name();
    }

    /** Same as {@link #getIndex()}. */
    public int index() {
        return getIndex();
    }
}
