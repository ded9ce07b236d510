package unnamed;

/**
 * The features that a licence can grant. Every feature starts disabled; the licence
 * manager enables the ones that a valid licence grants.
 */
public enum Feature {
    /** Reading and writing of all file formats (the command-line converter). */
    ALL_FORMATS_IO,
    /** The scan tool. */
    MSCREATOR_SCAN;

    private volatile boolean enabled;

    /** Whether a valid licence grants this feature. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Called by the licence manager for the features that the licence grants or revokes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
