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
    ExportFormat_STEP,
    /** Touch-screen use: the preferences show their basic tabs only. */
    TOUCH_SCREEN,
    /** The 3D view. */
    view3D,
    /** The demolition view. */
    DEMOL_VIEW,
    /** Cloud segmentation. */
    CloudSegmentation,
    /** Creating volume objects. */
    VolumeObjectCreation,
    /** RF tags. */
    RFTAG,
    /** Object construction. */
    ObjectConstruction,
    /** Debug tools. */
    DebugMode,
    /** Automatic detection. */
    AutoDetection,
    /** Proof-of-concept features. */
    POCFeatures,
    /** An evaluation licence. */
    EVAL,
    /** Creating surveys (the creator applications). */
    MSCREATOR,
    /** Plate detection, granted by numbered licence entries. */
    PLATINE_DETECTION,
    /** Opening protected and encrypted projects. */
    ProtectedProjectReading,
    /** A licence for the smart tools only: the desktop program refuses it. */
    SMART_ONLY,
    /** Safe mode: a start option, or chosen after an unclean exit. */
    SafeMode,
    /** The licence is tied to a network domain. */
    TieToDomain,
    /** The UHD view mode. */
    UHDMode;

    private volatile boolean enabled;

    /** The name that licences grant this feature under. */
    public String getName() {
        return name();
    }

    /** Whether a valid licence grants this feature. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The message that tells the user the feature needs a licence that grants it. */
    public String getMessage() {
        return Messages.get(name());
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

    /** Same as {@link #isEnabled()}. */
    public boolean isActive() {
        return enabled;
    }

    /** Whether a valid licence grants all of {@code features}. */
    public static boolean allEnabled(Feature... features) {
        for (Feature feature : features) {
            if (!feature.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /** The features that the licence grants now. */
    public static java.util.Set<Feature> current() {
        java.util.Set<Feature> features = java.util.EnumSet.noneOf(Feature.class);
        for (Feature feature : values()) {
            if (feature.isEnabled()) {
                features.add(feature);
            }
        }
        return features;
    }

    /** Called by the licence manager for the features that the licence grants or revokes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
