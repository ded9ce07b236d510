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
    /** An evaluation licence. */
    EVAL,
    /** Creating surveys (the creator applications). */
    MSCREATOR,
    /** Plate detection, granted by numbered licence entries. */
    PLATINE_DETECTION,
    /** Proof-of-concept features, switched on by a start option. */
    POCFeatures,
    /** Opening protected and encrypted projects. */
    ProtectedProjectReading,
    /** A licence for the smart tools only: the desktop program refuses it. */
    SMART_ONLY,
    /** Safe mode: a start option, or chosen after an unclean exit. */
    SafeMode,
    /** Touch-screen use: windows stay on top. */
    TOUCH_SCREEN,
    /** The licence is tied to a network domain. */
    TieToDomain,
    /** Debug output. */
    DebugMode;

    private volatile boolean enabled;

    /** The name that licences grant this feature under. */
    public String getName() {
        return name();
    }

    /** Whether a valid licence grants this feature. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Called by the licence manager for the features that the licence grants or revokes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
