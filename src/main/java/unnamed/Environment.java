package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Each flag starts at the value under which its callers work normally.
 * An instance is a licence environment: its edition and the licences of its features (none until a licence is read).
 */
public class Environment {
	private static boolean flowFlagSet = true;
	private static boolean altFlowFlagSet = false;
	private static boolean flowFlag = false;
	private static boolean primaryFlag = true;
	private static boolean secondaryFlag = false;
	private static boolean setupFlag = true;
	private static boolean startupFlag = true;
	private static boolean flag = true;
	private static boolean overrideMode = false;
	private static boolean relaxedMode = true;
	private static boolean debugBuild = false;
	private static boolean locked = false;

	/** The folder that the program's classes or archive stand in. */
	public Path getInstallDir() {
		try {
			Path code = Paths.get(Environment.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.getParent();
		} catch (java.net.URISyntaxException e) {
			return Paths.get(System.getProperty("user.dir"));
		}
	}

	public static boolean isFlowFlagSet() {
		return flowFlagSet;
	}

	public static boolean isAltFlowFlagSet() {
		return altFlowFlagSet;
	}

	public static boolean flowFlag() {
		return flowFlag;
	}

	public static boolean isPrimaryFlag() {
		return primaryFlag;
	}

	public static boolean isSecondaryFlag() {
		return secondaryFlag;
	}

	public static boolean setupFlag() {
		return setupFlag;
	}

	public static boolean checkStartup(Object startupInfo) {
		return startupFlag;
	}

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean isOverrideMode() {
		return overrideMode;
	}

	public static boolean isRelaxedMode() {
		return relaxedMode;
	}

	public static boolean isDebugBuild() {
		return debugBuild;
	}

	public static boolean isLocked() {
		return locked;
	}

	/** The edition this licence environment runs as. */
	private Edition edition = Edition.UNDEFINED;
	/** The licences read, by feature name. */
	private final Map<String, LicenseEntry> licenses = new HashMap<>();
	/** The licence's information entries, by key. */
	private final Map<String, String> properties = new HashMap<>();

	public Edition getEdition() {
		return edition;
	}

	/** The licence of {@code feature}; null when there is none. */
	public LicenseEntry getLicense(String feature) {
		return licenses.get(feature);
	}

	/** Takes {@code count} uses of {@code feature}'s licence; false when there is none or too few uses are left. */
	public boolean consume(String feature, int count) {
		LicenseEntry entry = getLicense(feature);
		return entry != null && entry.consume(count);
	}

	/** The licence information entry {@code key}; the key itself when there is no such entry. */
	public String resolve(String key) {
		String value = properties.get(key);
		return value != null ? value : key;
	}
}
