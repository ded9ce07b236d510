package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.Feature;
import config.RenderSettings;

/**
 * Default values, the user's workspace (data and configuration folders, user
 * name) and a small preference store (java.util.prefs, user node of this package)
 * for the choices that outlive a run: language, theme, view and display sizes.
 * <p>
 * One instance is active at a time ({@link #getInstance()}); the most recently
 * created one (for example an application context that extends this class)
 * takes over.
 */
public class Defaults {
	/** The file type of the local copies of loaded pages. */
	public static final LicenseFileType PAGE_NAMES = ImportFormat.MSZ.getFileType();
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_THEME = "theme";
	private static final String KEY_REMEMBER_VIEW = "rememberView";
	private static final String KEY_ICON_SIZE = "iconSize";
	private static final String KEY_STITCHER_PATH = "stitcherPath";
	private static final String KEY_DISPLAY_NAME = "displayName";
	private static final String KEY_USER_COMPANY = "userCompany";
	private static final String KEY_FACTOR = "factor";
	private static final String KEY_CALIBRATION = "calibration";
	private static final String KEY_ORIENTATION = "orientation";
	private static final String KEY_SIZE = "size";
	private static final String KEY_EXTRA_SIZE = "extraSize";

	/** Version used when the running build carries none in its manifest. */
	private static final String FALLBACK_VERSION = "1.0";
	private static final int DEFAULT_ICON_SIZE = 32;

	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)}");

	private static volatile Defaults active;

	private volatile String homeFolder;
	private final Map<Feature, RenderSettings> featureSettings = new EnumMap<>(Feature.class);

	public Defaults() {
		synchronized (Defaults.class) {
			active = this;
		}
	}

	/** The active instance, created on first use. */
	public static synchronized Defaults getInstance() {
		if (active == null) {
			new Defaults();
		}
		return active;
	}

	/** Same as {@link #getInstance()}. */
	public static Defaults instance() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static Defaults current() {
		return getInstance();
	}

	private static Preferences store() {
		return Preferences.userNodeForPackage(Defaults.class);
	}

	// --- default values ---

	public static double defaultIntensity() {
		return 1.0;
	}

	public static double defaultThickness() {
		return 1.0;
	}

	public static int defaultCount() {
		return 5;
	}

	public static int defaultOffset() {
		return 5;
	}

	public static int defaultScrollSteps() {
		return 5;
	}

	public static int defaultUpdateSteps() {
		return 5;
	}

	/** The fallback version as major and minor digits side by side ("10" for 1.0). */
	public static String defaultVersion() {
		return versionPart(FALLBACK_VERSION, 0) + "" + versionPart(FALLBACK_VERSION, 1);
	}

	/** Title, version and vendor of the running build, as its manifest gives them. */
	public static String getBuildInfo() {
		Package pkg = Defaults.class.getPackage();
		StringBuilder builder = new StringBuilder();
		if (pkg != null && pkg.getImplementationTitle() != null) {
			builder.append(pkg.getImplementationTitle()).append(' ');
		}
		builder.append(versionText());
		if (pkg != null && pkg.getImplementationVendor() != null) {
			builder.append(" (").append(pkg.getImplementationVendor()).append(')');
		}
		return builder.toString();
	}

	private static String versionText() {
		Package pkg = Defaults.class.getPackage();
		String version = pkg == null ? null : pkg.getImplementationVersion();
		return version == null || version.trim().isEmpty() ? FALLBACK_VERSION : version.trim();
	}

	private static int versionPart(String version, int index) {
		String[] parts = version.split("[^0-9]+");
		int found = 0;
		for (String part : parts) {
			if (part.isEmpty()) {
				continue;
			}
			if (found == index) {
				try {
					return Integer.parseInt(part);
				} catch (NumberFormatException e) {
					return 0;
				}
			}
			found++;
		}
		return 0;
	}

	// --- names and paths ---

	/** The value of a setting as text ("null" when there is none). */
	public static String valueOf(PropertyMap settings, String key) {
		return String.valueOf(settings.get(key));
	}

	/**
	 * {@code text} with the settings' values put in for its {@code ${key}} placeholders.
	 *
	 * @param keepUnknown whether a placeholder of a key without a value stays as it is, rather than being removed
	 */
	static String expand(PropertyMap settings, String text, boolean keepUnknown) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			Object value = settings.get(matcher.group(1));
			String replacement = value != null ? value.toString() : keepUnknown ? matcher.group() : "";
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		return matcher.appendTail(result).toString();
	}

	/** The setting {@code key}, expanded ({@link #resolveText}), as a path; a relative one lies in the data folder. */
	public static Path resolvePath(PropertyMap settings, String key, boolean keepUnknown, Catalog catalog) {
		String text = resolveText(settings, keepUnknown, catalog, settings.getString(key, ""));
		return text.isEmpty() ? null : getInstance().getDataPath().resolve(text);
	}

	/** {@code text} with the settings' values put in for its {@code ${key}} placeholders, for a catalog. */
	public static String resolveText(PropertyMap settings, boolean keepUnknown, Catalog catalog, String text) {
		return expand(settings, text, keepUnknown);
	}

	/** The setting {@code key}, expanded, for a project; "" when it has no value. */
	public static String resolveProjectText(PropertyMap settings, boolean keepUnknown, Config2 project, String key) {
		return expand(settings, settings.getString(key, ""), keepUnknown);
	}

	/**
	 * A project name fit to be a file name: trimmed, runs of white space made one
	 * space, and characters that file systems refuse replaced with '_'.
	 */
	public static String normalize(String name) {
		if (name == null) {
			return "";
		}
		String text = name.trim().replaceAll("\\s+", " ");
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0) {
				builder.append('_');
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * The path itself when nothing exists there, otherwise the first free path
	 * with "_2", "_3", ... added to the name (before a file's extension).
	 */
	public static Path resolveUnique(Path path) {
		if (path == null || !Files.exists(path)) {
			return path;
		}
		Path nameElement = path.getFileName();
		String name = nameElement == null ? "" : nameElement.toString();
		String stem = name;
		String extension = "";
		int dot = name.lastIndexOf('.');
		if (dot > 0 && !Files.isDirectory(path)) {
			stem = name.substring(0, dot);
			extension = name.substring(dot);
		}
		Path parent = path.getParent();
		for (int n = 2; ; n++) {
			String candidate = stem + "_" + n + extension;
			Path next = parent == null ? Paths.get(candidate) : parent.resolve(candidate);
			if (!Files.exists(next)) {
				return next;
			}
		}
	}

	// --- preference store ---

	/** The chosen user-interface language, or "" when none was chosen yet. */
	public static String getLanguage() {
		return store().get(KEY_LANGUAGE, "");
	}

	public static void setLanguage(String language) {
		if (language == null || language.trim().isEmpty()) {
			store().remove(KEY_LANGUAGE);
		} else {
			store().put(KEY_LANGUAGE, language.trim());
		}
	}

	/** Stores the name of the chosen look-and-feel theme. */
	public static void storeTheme(String theme) {
		if (theme == null) {
			store().remove(KEY_THEME);
		} else {
			store().put(KEY_THEME, theme);
		}
	}

	/** The name of the chosen look-and-feel theme, or null when none was chosen. */
	public static String getTheme() {
		return store().get(KEY_THEME, null);
	}

	/** Toolbar icon size in pixels. */
	public static int getIconSize() {
		return store().getInt(KEY_ICON_SIZE, DEFAULT_ICON_SIZE);
	}

	public static void putIconSize(int size) {
		store().putInt(KEY_ICON_SIZE, size);
	}

	public static void putCalibration(double calibration) {
		store().putDouble(KEY_CALIBRATION, calibration);
	}

	public static void putOrientation(int orientation) {
		store().putInt(KEY_ORIENTATION, orientation);
	}

	public static void putFactor(int factor) {
		store().putInt(KEY_FACTOR, factor);
	}

	public static void putSize(int size) {
		store().putInt(KEY_SIZE, size);
	}

	public static void putExtraSize(int size) {
		store().putInt(KEY_EXTRA_SIZE, size);
	}

	public boolean isRememberView() {
		return store().getBoolean(KEY_REMEMBER_VIEW, false);
	}

	public void setRememberView(boolean remember) {
		store().putBoolean(KEY_REMEMBER_VIEW, remember);
	}

	/** Path of the external stitching tool chosen by the user ("" when none). */
	public String getStitcherPath() {
		return store().get(KEY_STITCHER_PATH, "");
	}

	// --- workspace ---

	/** The user's login name. */
	public String getUserName() {
		return System.getProperty("user.name", "");
	}

	/** The user's display name, or "" when none is stored. */
	public String getDisplayName() {
		return store().get(KEY_DISPLAY_NAME, "");
	}

	/** The user's company, or "" when none is stored. */
	public String getUserCompany() {
		return store().get(KEY_USER_COMPANY, "");
	}

	/** The owner of the documents the user saves: the user's company. */
	public String getOwner() {
		return getUserCompany();
	}

	public int getVersionMajor() {
		return versionPart(versionText(), 0);
	}

	public int getVersionMinor() {
		return versionPart(versionText(), 1);
	}

	/** Sets the user's documents folder, which becomes the working folder. */
	public void setHomeFolder(String folder) {
		this.homeFolder = folder == null || folder.trim().isEmpty() ? null : folder.trim();
	}

	/** The working folder: the documents folder once set, else the data folder. */
	public Path getWorkingDirectory() {
		String folder = this.homeFolder;
		return folder != null ? Paths.get(folder) : getDataPath();
	}

	/** The folder of the per-user configuration files. */
	public Path getConfigDirectory() {
		return DataDirectories.appData;
	}

	/** The data folder of a project with the given configuration: the workspace's data folder. */
	public Path getDataDirectory(Config2 config) {
		return getDataPath();
	}

	/** The folder that images are imported into: the data folder. */
	public Path getDefaultSource() {
		return getDataPath();
	}

	/** The current data folder. */
	public Path getDataPath() {
		return DataDirectories.root;
	}

	/** The current data folder as text. */
	public String dataDir() {
		return getDataPath().toString();
	}

	// --- feature render settings ---

	/** A copy of the settings that {@code feature} runs with: the applied ones, else its defaults with the stored mode. */
	public synchronized RenderSettings getFor(Feature feature) {
		RenderSettings settings = featureSettings.get(feature);
		if (settings == null) {
			settings = new RenderSettings(feature);
			settings.setMode((byte) store().getInt(feature.name(), 0));
		}
		return new RenderSettings(settings);
	}

	/** Makes {@code settings} the settings of their feature; {@code store} keeps their mode for the next run. */
	public synchronized void putFor(RenderSettings settings, boolean store) {
		featureSettings.put(settings.getFeature(), new RenderSettings(settings));
		if (store) {
			store().putInt(settings.getFeature().name(), settings.getMode());
		}
	}
}
