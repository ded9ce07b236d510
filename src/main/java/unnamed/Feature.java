package unnamed;

/**
 * The features that a licence can grant. Every feature starts disabled; the licence
 * manager enables the ones that a valid licence grants.
 */
public enum Feature {
    /** Reading and writing of all file formats (the command-line converter). */
    ALL_FORMATS_IO,
    /** The scan tool. */
    MSCREATOR_SCAN,
    /** Export to STEP files. */
    ExportFormat_STEP;

    private volatile boolean enabled;

    /** Whether a valid licence grants this feature. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The feature's name, as the tables list it. */
    public String getLabel() {
        return name();
    }

    /** The feature's name in words. */
    public String getDescription() {
        return name().replace('_', ' ');
    }

    /**
     * Whether the licence grants this feature to the edition last checked with
     * {@link LicenseTypeListener#checkEdition(Edition)} (never to {@link Edition#UNDEFINED}); before any check,
     * whether the licence grants it.
     */
    public boolean isAvailable() {
        return enabled && LicenseTypeListener.getCheckedEdition() != Edition.UNDEFINED;
    }

    /** Called by the licence manager for the features that the licence grants or revokes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
