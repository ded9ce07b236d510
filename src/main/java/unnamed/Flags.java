package unnamed;

import java.util.Locale;

/**
 * Run-time switches of the application.
 * <p>
 * Each switch is read from a system property {@code app.<name>} (for example
 * {@code -Dapp.debug=true}); after {@link #init(boolean)} with {@code true},
 * an environment variable {@code APP_<NAME>} (for example {@code APP_DEBUG=true})
 * fills in the switches that no system property sets. A switch that is set
 * nowhere keeps the value under which the calling code does its normal work.
 */
public final class Flags {
	/** A change of a value, as views are told of it. */
	public static final int VALUE = 1;
	private static final String PROPERTY_PREFIX = "app.";
	private static final String ENVIRONMENT_PREFIX = "APP_";

	private static volatile boolean debugEnabled;
	private static volatile boolean quiet;
	private static volatile boolean devMode;
	private static volatile boolean enabled;
	private static volatile boolean exportEnabled;
	private static volatile boolean bundled;
	private static volatile boolean alternateHome;
	private static volatile boolean lineFeeds;

	static {
		init(false);
	}

	private Flags() {
	}

	/**
	 * (Re)reads every switch.
	 *
	 * @param useEnvironment whether environment variables fill in the switches
	 *                       that no system property sets
	 */
	public static synchronized void init(boolean useEnvironment) {
		debugEnabled = read("debug", useEnvironment, false);
		quiet = read("quiet", useEnvironment, false);
		devMode = read("devMode", useEnvironment, false);
		enabled = read("enabled", useEnvironment, false);
		exportEnabled = read("exportEnabled", useEnvironment, true);
		bundled = read("bundled", useEnvironment, true);
		alternateHome = read("alternateHome", useEnvironment, false);
		lineFeeds = read("lineFeeds", useEnvironment, true);
	}

	/** Extra diagnostics in the log. Off by default. */
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	/** Suppresses informational console output. Off by default. */
	public static boolean isQuiet() {
		return quiet;
	}

	/** Development mode (development properties, no output export). Off by default. */
	public static boolean isDevMode() {
		return devMode;
	}

	/** Development features (fixed library set, local plug-in folder, record import). Off by default. */
	public static boolean isEnabled() {
		return enabled;
	}

	/** Offers the export item. On by default. */
	public static boolean isExportEnabled() {
		return exportEnabled;
	}

	/** Uses the external tools bundled with the installation. On by default. */
	public static boolean isBundled() {
		return bundled;
	}

	/** Keeps documents in a folder beside the user folder instead of the usual one. Off by default. */
	public static boolean isAlternateHome() {
		return alternateHome;
	}

	/** Ends console lines with a line feed (otherwise with a carriage return). On by default. */
	public static boolean useLineFeeds() {
		return lineFeeds;
	}

	private static boolean read(String name, boolean useEnvironment, boolean defaultValue) {
		String value = System.getProperty(PROPERTY_PREFIX + name);
		if (value == null && useEnvironment) {
			value = System.getenv(toEnvironmentName(name));
		}
		if (value == null || value.trim().isEmpty()) {
			return defaultValue;
		}
		String text = value.trim().toLowerCase(Locale.ROOT);
		switch (text) {
		case "true":
		case "yes":
		case "on":
		case "1":
			return true;
		case "false":
		case "no":
		case "off":
		case "0":
			return false;
		default:
			return defaultValue;
		}
	}

	private static String toEnvironmentName(String name) {
		StringBuilder builder = new StringBuilder(ENVIRONMENT_PREFIX);
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isUpperCase(c)) {
				builder.append('_');
			}
			builder.append(Character.toUpperCase(c));
		}
		return builder.toString();
	}
}
