package unnamed;

/**
 * The edition a licence environment runs as.
 */
public enum Edition {
    /** No licence read (yet). */
    UNDEFINED,
    /** A distribution build: its tools run without per-file licence metering. */
    DISTRIB,
    DISCOVERPLUS,
    STANDARD,
    EXPERT,
    EDFAVANCEE;

    /** The edition's name as reports and the command line give it. */
    public String getDisplayName() {
        return name();
    }
}
