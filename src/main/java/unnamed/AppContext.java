package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application's context: which program runs and the licence environment it runs under, its folders,
 * the opened project and the settings of the session.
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

    /** The chosen user-interface language; the platform's when none was chosen. */
    public static String getLanguage() {
        String language = Defaults.getLanguage();
        return Strings2.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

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

    public Path getDataPath() {
        return getDataDir();
    }

    public Path getConfigDirectory() {
        return DataDirectories.appData;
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

    public Path getBaseDir() {
        return Paths.get(getAppDir());
    }

    public String getHomePath() {
        return System.getProperty("user.home");
    }

    public String getUserDir() {
        return System.getProperty("user.dir");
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
        return Messages.get("Policy");
    }

    public String getPolicyMessage() {
        return Messages.get("The administrator's policy file {0} is missing", getPolicyFile());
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
}
