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
    STATE;

    /** The model index of this column. */
    public int getIndex() {
        return ordinal();
    }
}
