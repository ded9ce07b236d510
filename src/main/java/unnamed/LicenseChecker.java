package unnamed;

/**
 * Licence checks of the features. A feature is allowed once the licence manager has
 * enabled it from a valid licence; without one, every check refuses.
 */
public class LicenseChecker {

    private LicenseChecker() {
    }

    /**
     * Whether the licence allows {@code feature} for surveys of kind {@code type}. A refusal
     * is logged.
     */
    public static boolean isAllowed(Feature feature, FileType type) {
        if (feature != null && feature.isEnabled()) {
            return true;
        }
        Log.logger.warn("Not licensed: {} for {}", feature, type);
        return false;
    }

    /**
     * Whether the licence that {@code context} runs under grants {@code feature}. A refusal is
     * logged with the program that asked.
     */
    public static boolean isLicensed(AppContext context, Feature feature) {
        if (feature != null && feature.isEnabled()) {
            return true;
        }
        Log.logger.warn("Not licensed: {} for {}", feature, context == null ? null : context.getMainClass());
        return false;
    }
}
