package unnamed;

/**
 * The status of a file record in the scan/copy table; {@link #getCode()} is the value a record keeps.
 */
public enum ItemStatus {
    /** Ready to be copied. */
    READY(0),
    /** Same file (by the chosen name/size match) as a record listed before it. */
    DUPLICATEPOSITION(1),
    /** Left out by the hidden/link/empty options. */
    EXCLUDED(2),
    /** The file is gone or can't be read. */
    MISSING(3),
    /** Copied to the output folder. */
    COPIED(4),
    /** Not copied: filtered out, or the target exists and may not be replaced. */
    SKIPPED(5),
    /** The copy failed. */
    FAILED(6);

    private final int code;

    ItemStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
