package unnamed;

import java.awt.Window;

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

    /**
     * Activates the licence of {@code context}'s environment on the licence server. The licence
     * server refuses every activation here: the environment keeps its licence and false is returned.
     */
    public static boolean activate(Window owner, AppContext context) {
        Environment environment = context.getEnvironment();
        Log.logger.warn("Licence server refused the activation of {}", environment.getProductName());
        return environment.isLicensed();
    }

    /** Shows the licence dialog of {@code context} over {@code owner} when its licence is not valid. */
    public static void show(Window owner, AppContext context) {
        LicenseStatusDialog dialog = new LicenseStatusDialog(owner, context);
        if (context.getEnvironment().needsDialog()) {
            dialog.setVisible(true);
        }
    }

    /** Reads the licence of the dialog's environment again, after the dialog closes with no edition chosen. */
    public static void check(LicenseStatusDialog dialog) {
        dialog.manager.validate(true);
    }
}
