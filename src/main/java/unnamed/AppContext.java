package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * The application's context: which program runs, the licence environment it runs under, the
 * folders and options that the settings dialog sets, the opened project and the session's settings.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    private Class<?> mainClass;
    private Environment environment = new Environment();

    private String viewMode = "";

    /** Keeps the view mode that the file chooser shows its rows in, until the configuration is saved. */
    public void saveMode(String mode) {
        viewMode = mode;
    }

    /** The view mode saved last; empty when none was. */
    public String getSavedMode() {
        return java.util.prefs.Preferences.userNodeForPackage(AppContext.class).get("viewMode", viewMode);
    }

    /** Saves the kept view mode with the configuration. */
    public void saveConfig(Config2 config) {
        java.util.prefs.Preferences.userNodeForPackage(AppContext.class).put("viewMode", viewMode);
    }

    /** The folder that the file chooser starts in: the import folder. */
    public String readPath(Config2 config) {
        return getImportPath().toString();
    }

    /** The folder that the chooser's entry paths are relative to. */
    public Path readSelectedPath(Config2 config) {
        return getDataDir();
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static AppContext get() {
        return instance;
    }

    private final List<PageRegistration> pages = new ArrayList<>();

    /** Lists a page that a command handler loaded. */
    public synchronized void register(PageRegistration page) {
        pages.add(page);
    }

    /** Where the open project keeps its items. */
    public ItemSpace getItemSource() {
        return Workbench.activeProject().getItemSource();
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

    private String startArgument;
    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<String, List<Path>> paths = new HashMap<>();
    private PageCatalog catalog;
    private ProductBase defaultProduct;
    private ProductBase product;
    private String logDir;
    private Path logPath;
    private String theme;
    private boolean initialized;

    /** {@code name} fit to be part of a file name. */
    public static String normalize(String name) {
        return Defaults.normalize(name);
    }

    /**
     * Whether another running program has project {@code projectId} open: its lock file in the
     * output folder names a session that is still running.
     */
    public static boolean isProjectOpen(String projectId) {
        Path lock = getInstance().lockFile(projectId);
        try {
            String session = DataDirectories.readText(lock).trim();
            return !session.equals(SessionId.create()) && SessionId.isActive(session);
        } catch (IOException e) {
            return false;
        }
    }

    private Path lockFile(String projectId) {
        return getOutputDir().resolve(normalize(projectId) + ".lock");
    }

    /** The argument that the program was started with (a file or command to act on). */
    public void setStartArgument(String argument) {
        this.startArgument = argument;
    }

    public String getStartArgument() {
        return startArgument;
    }

    /** Creates the data and output folders. */
    public void initialize() {
        DataDirectories.ensureDirectory(getDataDir(), false);
        DataDirectories.ensureDirectory(getOutputDir(), false);
        initialized = true;
    }

    public Path getDataDir() {
        return DataDirectories.root;
    }

    public Path getConfigDirectory() {
        return DataDirectories.appData;
    }

    /** The folder whose files the import dialog offers for import. */
    public Path getImportPath() {
        return getDataDir().resolve("import");
    }

    /** The folder that imported files are copied to. */
    public String getTargetFolder() {
        return getDataDir().resolve("imported").toString();
    }

    /** The folder of the sessions' temporary files and project locks. */
    public Path getOutputDir() {
        return getDataDir().resolve("sessions");
    }

    /** The folder of the project backups. */
    public String getExportDir(ProductInfo info) {
        return getDataDir().resolve("backups").resolve(normalize(info.getName())).toString();
    }

    /** The folder that the running program was loaded from, ending with a separator. */
    public String getAppDir() {
        try {
            Path location = Paths.get(AppContext.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path dir = Files.isDirectory(location) ? location : location.getParent();
            return dir.toString() + File.separator;
        } catch (Exception e) {
            return System.getProperty("user.dir") + File.separator;
        }
    }

    public String getHomePath() {
        return System.getProperty("user.home");
    }

    public String getLocaleName() {
        return Locale.getDefault().toString();
    }

    /** The file extension that names this program in project protections and catalogue files. */
    public String getExtension() {
        return mainClass == null ? "" : mainClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The name of this program. */
    public String getName() {
        return mainClass == null ? BuildInfo.productName : mainClass.getSimpleName();
    }

    /** The name of the program's catalogue entries: the program's name. */
    public String getRootName() {
        return getName();
    }

    public String getDisplayName() {
        String name = Defaults.getInstance().getDisplayName();
        return Strings2.isEmpty(name) ? Defaults.getInstance().getUserName() : name;
    }

    /** Whether the session runs with a user at the screen (dialogs may be shown). */
    public boolean isInteractive() {
        return !GraphicsEnvironment.isHeadless();
    }

    public boolean isDebug() {
        return App.debugMode;
    }

    /** Adds {@code dir}, and its sub-folder {@code name} when one is named, to the folders searched for resources. */
    public void addPath(Path dir, String name) {
        if (dir != null) {
            paths.computeIfAbsent(name, k -> new ArrayList<>()).add(Strings2.isEmpty(name) ? dir : dir.resolve(name));
        }
    }

    public List<Path> getPaths(String name) {
        return paths.getOrDefault(name, List.of());
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /** The administrator's policy file, from the system property {@code app.policy}; null when none is set. */
    public Path getPolicyFile() {
        String policy = System.getProperty("app.policy");
        return Strings2.isEmpty(policy) ? null : Paths.get(policy);
    }

    public String getPolicyTitle() {
        return UIManager.getString("OptionPane.messageDialogTitle");
    }

    public String getPolicyMessage() {
        return String.valueOf(getPolicyFile());
    }

    public void setCatalog(PageCatalog catalog) {
        this.catalog = catalog;
    }

    public PageCatalog getCatalog() {
        return catalog;
    }

    public boolean hasProduct() {
        return defaultProduct != null;
    }

    public void setDefaultProduct(ProductBase product) {
        this.defaultProduct = product;
    }

    public void setProduct(ProductBase product) {
        this.product = product;
    }

    public ProductBase getProduct() {
        return product != null ? product : defaultProduct;
    }

    /** The installation that the windows show: this context. */
    public AppContext getTarget() {
        return this;
    }

    /** Loads the catalogue entries of the configuration folder. */
    public void prepareState() {
        if (catalog != null) {
            catalog.loadFrom(this);
        }
    }

    /** Loads the user's settings: the chosen theme. */
    public void loadSettings() {
        theme = Defaults.getTheme();
    }

    public String getTheme() {
        return theme != null ? theme : ThemeManager.getThemeName();
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogPath(Path logPath) {
        this.logPath = logPath;
    }

    public Path getLogPath() {
        return logPath;
    }

    /** Locks the open project for this session. */
    public void finishSetup() {
        if (getProduct() != null) {
            DataDirectories.ensureDirectory(getOutputDir(), false);
            DataDirectories.write(lockFile(getProjectId(false)), SessionId.create(), false);
        }
    }

    public String getProjectId(boolean normalized) {
        ProductBase current = getProduct();
        String id = current == null ? "" : current.getId().toString();
        return normalized ? normalize(id) : id;
    }

    public Path getProjectDir(ProductInfo info, boolean create) {
        Path dir = info.getBaseDir();
        if (create) {
            DataDirectories.ensureDirectory(dir, false);
        }
        return dir;
    }

    public String getProjectFileName() {
        ProductBase current = getProduct();
        return current == null ? "" : current.getFile().getFileName().toString();
    }

    /** The folder of {@code info}'s pages: under the project's folder, or under the data folder. */
    public Path getPath(ProductInfo info, boolean inProject) {
        return inProject && info != null ? info.getBaseDir() : getDataDir();
    }

    public Path resolvePath(ProductInfo info, boolean inProject) {
        return getPath(info, inProject);
    }

    public String getFolder(ProductInfo info) {
        return info == null ? "" : normalize(info.getName());
    }

    public String getSubpath(ProductInfo info) {
        return getLocaleName();
    }

    public String getDefaultValue() {
        return getLanguage();
    }

    public boolean isExportEnabled() {
        return Flags.isExportEnabled();
    }

    /** The licence-relevant start information: the program and its arguments. */
    public Object getStartupInfo() {
        return startArgument;
    }

    /** Whether the licence dialog is shown even for a valid licence (the {@code app.forceLicensing} flag). */
    public boolean isForceLicensing() {
        return Boolean.getBoolean("app.forceLicensing");
    }

    public Environment getLicenseState() {
        return environment;
    }

    public String getProductPrefix() {
        return environment.getLicenseManager().getProduct().getPrefix();
    }

    /** The licence file's path without its extension: the product's name in the configuration folder. */
    public String getLicenseBasePath() {
        return getConfigDirectory().resolve(getProductPrefix()).toString();
    }

    public String getComputerId() {
        return environment.getMachineId();
    }

    public String getProductCode() {
        return environment.getProductName();
    }

    public String getProductVersion() {
        return BuildInfo.getVersionText();
    }

    public String getProductBuild() {
        return BuildInfo.getBuildTime();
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
    private static final String PROJECT_NAME = "projectName";
    private static final String LAST_PATH = "lastPath";
    private static final String HIDE_FOLDERS = "hideFolders";
    private static final String OVERWRITE = "overwrite";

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

    /** Puts the stored settings into {@code map}, each system property {@code app.<key>} fixing the value of its key. */
    public void copySettings(Map<Object, Object> map) {
        map.putAll(settings());
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("app."))
                .map(name -> name.substring(4)).forEach(key -> map.put(key, value(key, null)));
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

    /** The folder the catalog's exports go to: the catalog's name under the export folder. */
    public Path getFolder(Catalog catalog) {
        return getExportDir().resolve(catalog.getFileName());
    }

    /** The folder the catalog's exports go to when its own can't be made: under the system's temporary folder. */
    public Path getFallbackFolder(Catalog catalog, boolean create) {
        Path folder = Paths.get(System.getProperty("java.io.tmpdir")).resolve(catalog.getFileName());
        if (create) {
            folder.toFile().mkdirs();
        }
        return folder;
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

    /** The name that the project dialog offers for a project: the one chosen last, else the program's. */
    public String getDefaultName() {
        return value(PROJECT_NAME, normalize(getName()));
    }

    public void setName(String name) {
        put(PROJECT_NAME, name);
    }

    /** Whether the project's name is fixed (the system property {@code app.projectName}). */
    public boolean isLocked() {
        return isLocked(PROJECT_NAME);
    }

    /** The name that the catalogue keeps this program's project entries under. */
    public String getDefaultLocation() {
        return getName();
    }

    /** Whether the project has been written: its project file exists. */
    public boolean isRegistered(ProductInfo info) {
        return info != null && info.getFile() != null && Files.isRegularFile(info.getFile());
    }

    /** Whether the project dialog hides its choice of folder. */
    public boolean isHidden() {
        return Boolean.parseBoolean(value(HIDE_FOLDERS, "false"));
    }

    /** Whether a project may be written into a folder that holds files, once the user agrees. */
    public boolean isOverwriteAllowed() {
        return Boolean.parseBoolean(value(OVERWRITE, "true"));
    }

    public Path getRootPath() {
        return getDataDir();
    }

    /** The folder that new projects go in, as {@link #getDefaultPath()}. */
    public Path getCurrentRoot() {
        return Paths.get(getDefaultPath());
    }

    /** {@code path} taken from the folder {@link #getPath(ProductInfo, boolean)} gives. */
    public Path resolvePath(ProductInfo info, boolean inProject, String path) {
        return getPath(info, inProject).resolve(path);
    }

    /** The folder that new projects go in: the one chosen last, else the data folder's {@code projects}. */
    public String getDefaultPath() {
        String path = value(LAST_PATH, "");
        return Strings2.isBlank(path) ? getDataDir().resolve("projects").toString() : path;
    }

    public void setLastPath(String path) {
        put(LAST_PATH, path);
    }

    /** The version and build of the program. */
    public String getBuildDetails() {
        return BuildInfo.getVersionText() + " " + BuildInfo.getBuildTime();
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
