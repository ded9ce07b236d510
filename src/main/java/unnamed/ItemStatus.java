package unnamed;

/**
 * The status of a file record in the scan/copy table; {@link #getCode()} is the value a record keeps.
 * READY is 0 and the others are below it, so a status above 0 can be a progress percentage (the
 * scan-rename table of {@link MainWindow4}).
 */
public enum ItemStatus {
    /** Ready to be copied. */
    READY(0),
    /** Same file (by the chosen name/size match) as a record listed before it. */
    DUPLICATEPOSITION(-1),
    /** Left out by the hidden/link/empty options. */
    EXCLUDED(-2),
    /** The file is gone or can't be read. */
    MISSING(-3),
    /** Copied to the output folder. */
    COPIED(-4),
    /** Not copied: filtered out, or the target exists and may not be replaced. */
    SKIPPED(-5),
    /** The copy failed. */
    FAILED(-6),
    /** The same output name as another row (the scan-rename table). */
    DUPLICATENAME(-7);

    private final int code;

    ItemStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Same as {@link #getCode()}. */
    public int code() {
        return getCode();
    }
}
