package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The application's context: which program runs, the licence environment it runs under, and the
 * folders and options that the settings dialog sets.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    private Class<?> mainClass;
    private Environment environment = new Environment();

    public static AppContext getInstance() {
        return instance;
    }

    /** Records the class whose {@code main} started the program. */
    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    public Class<?> getMainClass() {
        return mainClass;
    }

    /** The folder the program runs in. */
    public Path getBaseDir() {
        return Paths.get(System.getProperty("user.dir"));
    }

    /** The folder of the user's configuration files. */
    public Path getUserDir() {
        return Defaults.getInstance().getConfigDirectory();
    }

    /** The licence environment: an unlicensed one until a licence check sets another. */
    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /** The units that values are shown in: the default units. */
    public static DisplayUnit getDisplayUnit() {
        return new DisplayUnit(LengthUnit.getDefault(), AngleUnit.getDefault());
    }

    // --- folders and options of the settings dialog, kept in a properties file of the configuration folder ---

    private static final String SETTINGS_FILE = "settings.properties";
    private static final String WORKSPACE_DIR = "workspaceDir";
    private static final String WORKSPACE_ENABLED = "workspaceEnabled";
    private static final String LIBRARY_DIR = "libraryDir";
    private static final String CACHE_DIR = "cacheDir";
    private static final String EXPORT_DIR = "exportDir";
    private static final String DB_ENABLED = "dbEnabled";
    private static final String SECONDARY = "secondary";
    private static final String THEME = "theme";

    private Properties settings;

    private synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            Path file = Defaults.getInstance().getConfigDirectory().resolve(SETTINGS_FILE);
            if (Files.isRegularFile(file)) {
                try (Reader in = Files.newBufferedReader(file)) {
                    settings.load(in);
                } catch (IOException e) {
                    Log.logger.error("Cannot read " + file + ": " + e.getMessage());
                }
            }
        }
        return settings;
    }

    /** The value under {@code key}: the system property {@code app.<key>} when set (the value is then locked), else the stored one. */
    private String value(String key, String fallback) {
        String fixed = System.getProperty("app." + key);
        return fixed != null ? fixed : settings().getProperty(key, fallback);
    }

    private boolean isLocked(String key) {
        return System.getProperty("app." + key) != null;
    }

    private void put(String key, String value) {
        if (!isLocked(key)) {
            settings().setProperty(key, value);
        }
    }

    /** The folder of the open project's configuration; the data folder when no project is open. */
    private static Path root(Config2 config) {
        return config != null ? config.getRootDir() : Defaults.getInstance().getDataPath();
    }

    /** The data folder, as text. */
    public String getDataPath() {
        return Defaults.getInstance().getDataPath().toString();
    }

    /** Where the configuration lies: the data folder. */
    public Path getLocation() {
        return Defaults.getInstance().getDataPath();
    }

    public String getWorkspaceDir(Config2 config) {
        return value(WORKSPACE_DIR, root(config).toString());
    }

    public void setWorkspaceDir(String dir) {
        put(WORKSPACE_DIR, dir);
    }

    public boolean isWorkspaceEnabled() {
        return Boolean.parseBoolean(value(WORKSPACE_ENABLED, "false"));
    }

    public void setWorkspaceEnabled(String enabled) {
        put(WORKSPACE_ENABLED, enabled);
    }

    public Path getLibraryDir(Config2 config) {
        return Paths.get(value(LIBRARY_DIR, root(config).toString()));
    }

    public void setLibraryDir(String dir) {
        put(LIBRARY_DIR, dir);
    }

    public boolean isLibraryDirLocked() {
        return isLocked(LIBRARY_DIR);
    }

    /** The folder of stored files below the configuration's root; made when {@code create} and missing. */
    public Path getStorageDir(Config2 config, boolean create) {
        Path dir = root(config);
        if (create) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return dir;
    }

    public Path getCacheDir() {
        return Paths.get(value(CACHE_DIR, getDataPath()));
    }

    public void setCacheDir(String dir) {
        put(CACHE_DIR, dir);
    }

    public boolean isCacheDirLocked() {
        return isLocked(CACHE_DIR);
    }

    public Path getExportDir() {
        return Paths.get(value(EXPORT_DIR, getDataPath()));
    }

    public void setExportDir(String dir) {
        put(EXPORT_DIR, dir);
    }

    public boolean isExportDirLocked() {
        return isLocked(EXPORT_DIR);
    }

    public boolean isDbEnabled() {
        return Boolean.parseBoolean(value(DB_ENABLED, "false"));
    }

    public void setDbEnabled(String enabled) {
        put(DB_ENABLED, enabled);
    }

    public String getSecondaryValue() {
        return value(SECONDARY, "");
    }

    public void setSecondaryValue(String value) {
        put(SECONDARY, value);
    }

    public boolean isSecondaryLocked() {
        return isLocked(SECONDARY);
    }

    /** Keeps the theme for the next run. */
    public void setThemeName(String theme) {
        put(THEME, theme);
        Defaults.storeTheme(theme);
    }

    /** Writes the settings to the configuration folder. */
    public synchronized void save() {
        Path file = Defaults.getInstance().getConfigDirectory().resolve(SETTINGS_FILE);
        try {
            Files.createDirectories(file.getParent());
            try (Writer out = Files.newBufferedWriter(file)) {
                settings().store(out, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes the folders that {@code config} is to work in. */
    public void applyTo(Config2 config) {
        for (Path dir : new Path[] { Paths.get(getWorkspaceDir(config)), getLibraryDir(config), getCacheDir() }) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                Log.logger.error("Cannot make " + dir + ": " + e.getMessage());
            }
        }
    }

    /** The chosen user-interface language, or "" when none was chosen yet. */
    public static String getLanguage() {
        return Defaults.getLanguage();
    }

    public static void setLanguage(String language) {
        Defaults.setLanguage(language);
    }

    /** The user's stored preferences. */
    public static Defaults getPreferences() {
        return Defaults.getInstance();
    }

    /** Keeps the toolbar icon size for the next run. */
    public static void storeDisplaySize(int size) {
        Defaults.putIconSize(size);
    }
}
