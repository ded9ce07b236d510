package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.bench.CLContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class AppLauncher2 extends AppBase {
    public static final String projectKey;
    public static final String configKey;
    public static final String versionKey;
    public static final String licenceKey;
    public static final String outputKey;
    public static final String modeKey;
    public static final String localeKey;
    public static final String headlessKey;
    public static final String skipUpdateKey;
    public static final String debugKey;

    public static final String boolValueKey;
    public static final String noCacheKey;
    public static final String safeModeKey;
    public static final String logKey;

    public static final String argumentKey;
    public static final String pathKey;
    private static String executableName;
    private static boolean quietMode = false;

    protected static IpcClient ipcClient;

    private static AppLauncher2 instance;
    private static boolean remoteMode;

    public static final LicenseFileFilter fileType;
    protected static File tempFile;
    private static final String[] stringTable;
    static {
        // Decodes the string table from its encoded chunks.
        String[] table = new String[176];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000b';
        int position = -1;
        int key = 23;
        boolean lastPart = false;
        java.util.Arrays.fill(table, "");
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u000e';
            position = -1;
            key = 83;
            lastPart = true;
        }

        stringTable = table;
        versionKey = stringTable[146];
        modeKey = stringTable[53];
        projectKey = stringTable[55];
        licenceKey = stringTable[3];
        headlessKey = stringTable[157];
        pathKey = stringTable[13];
        outputKey = stringTable[124];
        configKey = stringTable[4];
        noCacheKey = stringTable[120];
        skipUpdateKey = stringTable[117];
        logKey = stringTable[47];
        localeKey = stringTable[154];
        debugKey = stringTable[127];
        safeModeKey = stringTable[59];
        argumentKey = stringTable[83];
        boolValueKey = stringTable[75];
        executableName = ResourceLocator.getBasePath();
        fileType = new LicenseFileType(stringTable[1]);
    }

    protected static IpcClient getIpcClient() {
        if (ipcClient == null) {
            ipcClient = new IpcClient();
        }
        return ipcClient;
    }

    protected AppLauncher2() {
        super();
        instance = this;
    }

    public static void main(String[] args) {
        startWith(new AppLauncher2(), args);
    }

    @Override
    protected void onExit(ExitCode result) {
        if (result != ExitCode.SUCCESS &&
            (result == ExitCode.USER_ABORT || result == ExitCode.LICENCE_REJECTED
                || result == ExitCode.NOTALLOAWED_BYADMIN)) {
            deleteOutput();
        }
        if (result != ExitCode.SUCCESS) {
            System.exit(result.ordinal());
        }
    }

    @Override
    protected App2 createApp(String[] parameters) {
        if (HeadlessApp.accepts(parameters)) {
            return new HeadlessApp();
        }

        Supplier<App2> supplier = App2::new;
        Supplier<App2> supplier2 = AppSuppliers.supplierFor(parameters);
        if (supplier2 != null) {
            supplier = supplier2;
        }
        return supplier.get();
    }

    @Override
    protected ExitCode start(App app, String[] args) {
        app.prepare();
        if (Flags.isDevMode()) {
            try {
                Properties prop = new Properties();
                ClassLoader loader = this.getClass().getClassLoader();
                InputStream propStream = loader.getResourceAsStream(stringTable[97]);
                prop.load(propStream);

                Properties classVersion = new Properties();
                InputStream versionStream = App.class.getClassLoader()
                    .getResourceAsStream(stringTable[148]);
                classVersion.load(versionStream);

                Properties buildWeek = new Properties();
                InputStream buildWeekStream = this.getClass().getClassLoader()
                    .getResourceAsStream(stringTable[109]);
                buildWeek.load(buildWeekStream);
                BuildInfo.loadVersionInfo(classVersion, prop, buildWeek);
            } catch (IOException exc1) {
                Log.logger.debug(Log.stackTrace(exc1));
            }
        } else {
            try {
                URI jarUrl = AppLauncher2.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(stringTable[74] + jarUrl);
                File jar =  Paths.get(jarUrl).toFile();
                System.out.println(stringTable[161] + jar + "");
                try (JarFile jarFile = new JarFile(jar)) {
                    BuildInfo.parseManifest(jarFile.getManifest());
                }
            } catch (IOException exc1) {
                Log.logger.debug(Log.stackTrace(exc1));
            } catch (URISyntaxException exc1) {
                Log.logger.debug(Log.stackTrace(exc1));
            }
        }

        System.out.println(stringTable[33] + String.join(stringTable[72], args));

        Path logFile = null;
        if (args != null && args.length > 0) {
            for (int argCnt = 0; argCnt < args.length; argCnt++) {
                String arg = args[argCnt].toLowerCase();

                if (arg.equals(stringTable[42])) {
                    System.out.println(stringTable[136]);
                    ++argCnt;
                    logFile = Paths.get(args[argCnt]).toAbsolutePath();
                } else if (arg.equals(stringTable[6])) {
                    System.out.println(
                        stringTable[106] + BuildInfo.getVersionText() + stringTable[23] +
                            BuildInfo.getBuildTime());
                    return ExitCode.SUCCESS;
                }
            }
        }

        System.out.println(stringTable[30]);
        Log.startTime = Log.now();

        try {
            return finishProjectSetup(app, args, logFile);

        } catch (Exception exc) {
            if (Log.logger != null) {
                Log.logger.error(Log.stackTrace(exc));
            } else {
                System.err.println(Log.stackTrace(exc));
            }

            Messages msg = new Messages(stringTable[173], Log.stackTrace(exc));
            Messages title = new Messages(stringTable[115]);
            app.showMessage(msg, title, MessageType.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    private ExitCode finishProjectSetup(App app, String[] args, Path logFile) {
        Map<String, String> options = parseArgs(args);
        AppContext ctx = AppContext.getInstance();
        if (options.containsKey(stringTable[83])) {
            ctx.setStartArgument(options.get(stringTable[83]));
        }
        Translator.init();
        if (!needsRemoteRun(options)) {
            Log.logger.info(stringTable[159]);
            return ExitCode.SUCCESS;
        }
        prepareOutput(ctx, app);
        ThemeManager.setTheme(ThemeManager.getThemeName());

        setupWorkDir(logFile, ctx);
        ctx.addPath(ctx.getDataDir(), stringTable[108]);

        if (Flags.isDevMode()) {
            ctx.addPath(ctx.getDataDir(), stringTable[162]);
        }

        if (!checkAdminPolicy(app, ctx)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }

        if (!checkInstallPath(app, ctx)) {
            return ExitCode.FAILED;
        }

        ctx.initialize();
        if (Strings2.isEmpty(Defaults.getLanguage())) {
            String language = Locale.getDefault().getLanguage();
            if (ctx.isInteractive()) {
                LanguageDialog dlg = new LanguageDialog(null, null, language);
                dlg.setVisible(true);
                if (dlg.confirmed) {
                    Defaults.setLanguage(dlg.selectedLanguage);
                }
            }
            else {
                LanguageSelector selector = new LanguageSelector();
                selector.setLanguage(language);
                Defaults.setLanguage(selector.getLanguage());
            }
        }
        Locale locale = new Locale(AppContext.getLanguage());
        Locale.setDefault(locale);
        Translator.setLocale(locale);
        LocaleBus.setLocale(locale);
        LocaleBus.setFormatLocale(locale);
        System.out.println(stringTable[163] + locale.getLanguage());
        String path;
        System.out.println(stringTable[104] + (path = ctx.getHomePath()));
        System.out.println(stringTable[138] + ctx.getUserDir());
        String lang;
        System.out.println(stringTable[112] + (lang = ctx.getLocaleName()));
        System.out.println(stringTable[76] + System.getenv(stringTable[17]));
        System.out.println(stringTable[44] + ctx.getLocaleName());
        String fileExt;
        PageCatalog cf = new PageCatalog(path, fileExt = ctx.getExtension());
        initProjectContext(ctx, cf);
        Environment env;
        if ((env = createLicence(ctx, options)) == null || !env.isValid()) {
            return ExitCode.LICENCE_REJECTED;
        }

        Catalog pb = app.selectCatalog(options, ctx, cf);

        if (pb == null) {
            Log.logger.warn(stringTable[145]);
            return finishWithResult(ExitCode.USER_ABORT, env);
        }

        if (options.containsKey(stringTable[75])) {
            quietMode = Boolean.valueOf(options.get(stringTable[75]));
        }

        Object projectInfo = App3.openProject(pb, ctx, cf);
        ProductInfo pc;
        if (!(projectInfo instanceof ProductInfo)) {
            Log.logger.info(stringTable[5]);
            Log.logger.error(stringTable[88]);
            Messages msg = new Messages(stringTable[139]);
            Messages title = new Messages(stringTable[10]);
            app.showMessage(msg, title, MessageType.ERROR, null);
            return finishWithResult(ExitCode.NO_PROJECT, env);
        }
        else {
            pc =  (ProductInfo) projectInfo;
        }

        ProjectSecurity security = pc.getSecurity();
        if (security == null) {
            Messages msg = new Messages(stringTable[144]);
            Messages title = new Messages(stringTable[68]);
            app.showMessage(msg, title, MessageType.ERROR, ResourceLocator.getHelpTopic());
            return finishWithResult(ExitCode.PROJECT_SECURITY, env);
        }

        if (!security.isValidFor(ctx.getExtension())) {
            Messages msg = new Messages(stringTable[77]);
            Messages title = new Messages(stringTable[54]);
            app.showMessage(msg, title, MessageType.ERROR, ResourceLocator.getSecurityTopic());
            return finishWithResult(ExitCode.PROJECT_SECURITY, env);
        }

        ctx.setAttribute(stringTable[174], security);
        List fileToModify = security.getFiles();
        ctx.setAttribute(stringTable[40], fileToModify);
        ctx.addPath(pc.getBaseDir(), stringTable[86]);

        PageEntry pe = cf.findOrCreate(ctx, pc);
        pe.setProductId(pc.getId());
        pe.build();
        pc.setEntry(pe.getResult());
        config.AppConfig.getInstance().setCurrentProject(new core.Project(pc.getBaseDir()));

        Level appLog = Level.INFO;
        if (options.getOrDefault(stringTable[135], stringTable[34])
                .equals(stringTable[122])) {
            App.debugMode = true;

            appLog = Level.DEBUG;
        }
        App.setLogLevel(appLog);
        Path logPath = EnvironmentReporter.writeReport(cf, ctx, pc, appLog);
        Log.logger.info(stringTable[84] + String.join(stringTable[21], args));
        Log.logger.info(stringTable[73] + App.environmentInfo().toString());
        applyAnalysisFlag(options);
        registerCommand(options);
        initProjectContext2(ctx, cf, pc, logPath);

        Path outDir = ctx.getOutputDir();
        cf.export(pc, false, ctx.getLocaleName(), outDir);

        ProjectFolder.prepare(ctx.getProjectDir(pc, false).toFile());
        exportOutputs(args, ctx, cf, pc);
        DecimalFormatSymbols symb = new DecimalFormatSymbols(Locale.getDefault());
        symb.setDecimalSeparator('.');
        symb.setGroupingSeparator(' ');

        if (AppContext.isProjectOpen(ctx.getProjectId(false))) {
            Messages msg = new Messages(stringTable[101]);
            Messages title = new Messages(stringTable[65]);
            app.showMessage(msg, title, MessageType.ERROR, ResourceLocator.getHelpTopic());
            return finishWithResult(ExitCode.DUPLICATE_PROJECT, env);
        }

        ExitCode code = checkLicenceFeatures(app, ctx, env, pc);
        if (code != ExitCode.SUCCESS) {
            return finishWithResult(code, env);
        }

        Log.logger.info(stringTable[149]);
        Log.logElapsed(stringTable[36], Log.startTime);

        Log.startTime = Log.now();

        code = app.runProject(ctx, pb, options);
        if (code == ExitCode.SUCCESS && app instanceof App2) {
            getIpcClient().publish(((App2) app).getRemoteService());
        }
        return code;
    }

    private void applyAnalysisFlag(Map<String, String> options) {
        if (!options.getOrDefault(stringTable[116], stringTable[140])
            .equals(stringTable[140])) {
            CLContext.current().enableAnalysis();
        }
    }

    public static Optional<String> currentProcessCommand() {
        ProcessHandle.Info info = ProcessHandle.current().info();
        return info.command();
    }

    private void registerCommand(Map<String, String> options) {
        boolean error = options.getOrDefault(stringTable[164], stringTable[140])
            .equals(stringTable[140]);

        String exeFile = currentProcessCommand().get();

        Log.logger.info(stringTable[168], exeFile);

        try {
            String CMD = CommandRegistry.query(stringTable[119], exeFile);
            if (Strings2.isEmpty(CMD)) {
                Log.logger.info(stringTable[128]);
                if (!error) {
                    return;
                }
                Log.logger.info(stringTable[150]);
                CommandRegistry.write(stringTable[95], exeFile, stringTable[64]);
                Log.logger.info(stringTable[96], exeFile);
                return;
            }

            Log.logger.info(stringTable[113], CMD);
        } catch (Exception exc) {
            Log.logger.error(stringTable[69], Log.stackTrace(exc));
        }
    }

    private void initProjectContext2(AppContext ctx, PageCatalog cf,
        ProductInfo pc, Path outDir) {
        ctx.setCatalog(cf);
        if (!ctx.hasProduct()) {
            ctx.setDefaultProduct((ProductBase) pc);
        }
        ctx.prepareState();
        ctx.loadSettings();
        ThemeManager.setTheme(ctx.getTheme());
        ctx.setLogPath(outDir);
        ctx.setProduct((ProductBase) pc);
        ctx.finishSetup();
    }

    private ExitCode checkLicenceFeatures(App app, AppContext ctx,
        Environment env, ProductInfo pc) {
        Log.logger.info(stringTable[31]);
        if (Feature.EVAL.isEnabled()) {
            Feature.EVAL.setEnabled(true);
        }
        if (!isLicenced(env, pc, ctx)) {
            Messages msg = new Messages(stringTable[103]);
            Messages title = new Messages(stringTable[24]);
            app.showDialog(msg, title, MessageType.ERROR, null);
           return ExitCode.LICENCE_REJECTED;
        }
        if (Feature.SMART_ONLY.isEnabled()) {
            Messages msg = new Messages(stringTable[28]);
            Messages title = new Messages(stringTable[132]);
            app.showDialog(msg, title, MessageType.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }
        if (!Feature.ProtectedProjectReading.isEnabled() && pc.isProtected()) {
            Messages msg = new Messages(stringTable[158]);
            Messages title = new Messages(stringTable[98]);
            app.showDialog(msg, title, MessageType.ERROR, ResourceLocator.getSecurityTopic());
            return ExitCode.LICENCE_REJECTED;
        }
        if (!Feature.ProtectedProjectReading.isEnabled() && pc.isEncrypted()) {
            Messages msg = new Messages(stringTable[43]);
            Messages title = new Messages(stringTable[175]);
            app.showDialog(msg, title, MessageType.ERROR, ResourceLocator.getSecurityTopic());

            return ExitCode.LICENCE_REJECTED;
        }
        if (!Feature.MSCREATOR.isEnabled() && app.needsCreatorFeature()) {
            Messages msg = new Messages(stringTable[141]);
            Messages title = new Messages(stringTable[52]);
            app.showDialog(msg, title, MessageType.ERROR, ResourceLocator.getSecurityTopic());
            return ExitCode.LICENCE_REJECTED;
        }

        return ExitCode.SUCCESS;
    }

    protected boolean isLicenced(Environment env, ProductInfo pc, AppContext ctx) {
        return env.isLicensed();
    }

    protected Environment createTrialLicence(AppContext ctx) {
        var result = new Environment(ctx, ProductType.MYSURVEYAPPLICATION);

        ctx.setEnvironment(result);
        result.validate(false);
        if (result.isLicensed()) {
            return result;
        }

        if (result.getEngine() == LicenseEngine.CRYPTLEX) {
            LicenseChecker.activate(null,  ctx);
        }

        if (result.isLicensed()) {
            return result;
        }
        return null;
    }

    private Environment createLicence(AppContext ctx, Map<String, String> options) {
        Environment result = null;
        String text = readLicenceText(ctx);
        if (!Strings2.isEmpty(text)) {
            result = new Environment(ctx, text);
            ctx.setEnvironment(result);
        }

        if (result == null || !result.isValid()) {
            if ((text = resolveLicence(ctx, options)) != null) {
                result = createLicenceFromText(ctx, text);
            } else {
                result = createTrialLicence(ctx);
            }
        }
        return result;
    }

    /**
      * Creates an environment for the given licence text and registers it in the context.
      *
      * @param ctx application context
      * @param text licence text
      * @return Environment instance for licence text
     */
    private Environment createLicenceFromText(AppContext ctx, String text) {
        Environment env = new Environment(ctx, ProductType.MYSURVEYAPPLICATION, text);
        ctx.setEnvironment(env);
        return env;
    }

    private String readLicenceText(AppContext ctx) {
        if (ctx != null) {
            Path filePath = ctx.getDataDir().resolve(stringTable[0]);
            try {

                String text;
                Log.logger.info(stringTable[125], (text = DataDirectories.readText(filePath)));

                return text;
            } catch (IOException exc) {
                Log.logger.debug(exc.getMessage());
            }
        }
        return null;
    }

    private String resolveLicence(AppContext ctx, Map<String, String> options) {
        if (options.containsKey(stringTable[13])) {

            return  options.get(stringTable[13]) ;
        }
        Path filePath = ctx.getDataDir().resolve(stringTable[137]);
        try {
            String text = DataDirectories.readText(filePath);
            Log.logger.info(stringTable[91]);
            return text;
        } catch (IOException exc) {
            Log.logger.debug(exc.getMessage());
        }
        return null;
    }

    private ExitCode finishWithResult(ExitCode code, Environment env) {
        if (env != null) {
            env.release();
        }
        return code;
    }

    private void setupWorkDir(@Nullable Path logFile, @NonNull AppContext ctx) {
        ctx.setMainClass(AppLauncher2.class);
        if (logFile != null) {
             ctx.setLogDir(logFile.getParent().toString());
        }
    }

    private boolean checkInstallPath(App app, AppContext ctx) {
        String filePath = ctx.getAppDir() + executableName;
        File file = new File(filePath);
        boolean isValid = file.exists();
        if (!isValid) {
            System.err.println(stringTable[134] + filePath);
            String appClasspath;
            if ((appClasspath = System.getProperty(stringTable[85]).replace(stringTable[94], " "))
                .contains(executableName)) {
                int hdrIndex = appClasspath.indexOf(executableName) - 1;
                String classPath = appClasspath.substring(0, hdrIndex);
                filePath = classPath + "" + executableName;
                file = new File(filePath);
                isValid = file.exists();
            }
        }
        if (!isValid) {
            Messages msg = new Messages(stringTable[66], file.getAbsolutePath());
            Messages title = new Messages(stringTable[65]);
            app.showDialog(msg, title, MessageType.ERROR, null);
            return false;
        }
        return true;
    }

    private boolean checkAdminPolicy(App app, AppContext ctx) {
        Path policyFile = ctx.getPolicyFile();
        if (Strings2.isNull(policyFile) || policyFile.toFile().exists()) {
            if (Strings2.isNull(policyFile)) {
                return true;
            }
            Log.logger.info(stringTable[89] + policyFile);
            return true;
        }
        Log.logger.info(stringTable[78] + policyFile);
        app.showTextDialog(new PlainMessage(ctx.getPolicyMessage()), new PlainMessage(ctx.getPolicyTitle()),
            MessageType.WARNING, null);
        Log.logger.info(stringTable[57]);
        return false;
    }

    private void exportOutputs(String[] args, AppContext ctx, PageCatalog cf, ProductInfo pc) {
        if (Flags.isDevMode()) {
            return;
        }
        if (quietMode) {
            Log.logger.info(stringTable[46]);
            return;
        }
        if (!ctx.isExportEnabled()) {
            Log.logger.info(stringTable[102]);
            return;
        }
        String fileName = ctx.getProjectFileName();
        Path projectFile = Paths.get(ctx.getAppDir(), fileName);
        try {
            String archiveName = stringTable[118] + pc.getName() + stringTable[143];
            Path fallbackDir = Paths.get(System.getProperty(stringTable[56]), stringTable[50]);
            Path exportDir = null;
            boolean dirReady = false;
            try {
                exportDir = Paths.get(ctx.getExportDir(pc));
            } catch (Exception exc) {
                Log.logger.error(stringTable[152] + ctx.getExportDir(pc));
            }
            if (!Strings2.isNull(exportDir)) {
                dirReady = true;
                if (!exportDir.toFile().exists()) {
                    dirReady = exportDir.toFile().mkdirs();
                }
            }
            if (!dirReady) {
                Log.logger.error(stringTable[71] + exportDir + stringTable[12]);
                exportDir = fallbackDir;
            }
            for (int i = 0; i < args.length; i++) {
                if (stringTable[19].equals(args[i]) && i < args.length - 1) {
                    i++;
                    projectFile = Paths.get(args[i]);
                }
            }
            Log.logger.info(stringTable[25] + projectFile + stringTable[2] + exportDir);
            Path archiveFile = exportDir.resolve(archiveName);
            ProjectArchive archive = ProjectArchive.fromFile(projectFile.toFile());
            archive.setBaseDir(projectFile.getParent());
            archive.setProperty(stringTable[9], pc.getId().toString());
            archive.addFile(projectFile);
            ProjectArchive existing = ProjectArchive.open(archiveFile);
            Log.logger.info(stringTable[90] + projectFile + stringTable[114] + archiveFile);
            if (existing != null) {
                Log.logger.info(stringTable[61] + existing.getVersion() + stringTable[100]
                    + existing.getTimestamp());
            }
            if (!archive.writeTo(archiveFile)) {
                Log.logger.error(stringTable[169]);
                return;
            }
            Log.logger.info(stringTable[29]);
        } catch (IOException exc) {
            Log.logger.error(stringTable[172]);
            Log.logger.error(Log.stackTrace(exc));
        }
    }

    public static File getFileUrl(Path outDir) {
        return outDir.resolve(SessionId.create() + fileType.getExtension()).toFile();
    }

    public static boolean deleteStaleFiles(Path outDir) {
        if (!Strings2.isNull(outDir) && outDir.toFile().exists()) {
            File[] files = outDir.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(fileType.getExtension()));

            if (files == null) {
                Log.logger.warn(stringTable[63]);
                return false;
            }
            boolean oldFilesExist = false;
            for (File file : files) {
                if (!SessionId.isActive(FilenameUtils.getBaseName(file.getName()))) {
                    Log.logger.warn(stringTable[171] + file);
                    if (!file.delete()) {
                        Log.logger.error(stringTable[170] + file);
                    }
                    oldFilesExist = true;
                }
            }
            if (Flags.isDevMode() && oldFilesExist) {
                Log.logger.error(stringTable[16]);
                return false;
            }
            return oldFilesExist;
        }
        Log.logger.warn(stringTable[92]);
        return false;
    }

    /**
      * Removes stale files from the output directory, offers safe mode if some were found,
      * and creates the temporary file that is deleted again on exit.
      *
      * @param ctx application context
      * @param app UI to run dialog
      * @return true if the temporary file could be created
      */
    private static boolean prepareOutput(AppContext ctx, App app) {
        Path outDir = ctx.getOutputDir();
        if (deleteStaleFiles(outDir) && !Feature.SafeMode.isEnabled()) {
            Messages msg = new Messages(stringTable[80]);
            Messages title = new Messages(stringTable[35]);
            if (app.askQuestion(msg, title, MessageType.QUESTION)) {
                Feature.SafeMode.setEnabled(true);
            }
        }
        tempFile = getFileUrl(outDir);
        Log.logger.debug(stringTable[49] + tempFile);
        if (!DataDirectories.createFile(tempFile)) {
            Log.logger.error(stringTable[58]);
            return false;
        }

        App.registerExitHandler(exitingApp -> {
            deleteOutput();
        }, new TaskLabel(stringTable[87]));
        return true;
    }

    public static boolean deleteOutput() {
        Log.logger.info(stringTable[93] + tempFile);
        if (tempFile == null) {
           return false;
        }
        if (!tempFile.exists()) {
            return true;
        }

        return tempFile.delete();
    }

    protected void initProjectContext(AppContext ctx, PageCatalog cf) {
        cf.loadFrom(ctx);
    }

    protected boolean needsRemoteRun(Map<String, String> options) {
        if (remoteMode) {
            return runRemote(options);
        }
        return true;
    }

    private boolean runRemote(Map<String, String> options) {
        try {
            if (getIpcClient().isServerRunning()) {
                System.out.println(stringTable[110]);
                if (getIpcClient().call(options)) {
                    return false;
                }
                do {
                    Thread.sleep(500L);
                } while (getIpcClient().isServerRunning());
            } else {
                System.out.println(stringTable[123]);
            }
            return true;
        } catch (RemoteException exc) {
            return true;
        } catch (InterruptedException exc) {
            Thread.currentThread().interrupt();
            Log.logger.error(stringTable[121]);
            return false;
        }
    }

    private static Map<String, String> parseArgs(String[] args) {
        Map<String, String> options = new HashMap<>();

        if (!Strings2.isNullOrEmpty(args)) {
            if (args.length == 1 && (Paths.get(args[0])).toFile().exists()) {
                options.put(stringTable[55], args[0]);
                return options;
            }

            options = parseOptions(args);
        }
        return options;
    }

    private static Map<String, String> parseOptions(String[] args) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; ++i) {
            String arg = args[i];
            String option = arg.toLowerCase();

            if (option.equals(stringTable[14]) || option.equals(stringTable[67])
                || option.equals(stringTable[107]) || option.equals(stringTable[153])
                || option.equals(stringTable[51])) {
                if (i < args.length - 1) {
                    options.put(stringTable[55], args[(++i)]);
                    options.put(stringTable[75], stringTable[18]);
                }
            } else if (option.equals(stringTable[81])) {
                options.put(stringTable[75], stringTable[18]);
            } else if (option.equals(stringTable[156]) || option.equals(stringTable[11])
                || option.equals(stringTable[147]) || option.equals(stringTable[60])
                || option.equals(stringTable[70])) {
                if (i < args.length - 1) {
                    String backupFile = args[(++i)];
                    options.put(stringTable[15], backupFile);
                }
            } else if (option.equals(stringTable[32])) {
                if (i < args.length - 1) {
                    options.put(stringTable[41], args[(++i)]);
                }
            } else if (option.equals(stringTable[20])) {
                remoteMode = true;
            } else if (option.equals(stringTable[160])) {
                Feature.POCFeatures.setEnabled(true);
            } else if (option.equals(stringTable[99])) {
                Feature.SafeMode.setEnabled(true);
            } else if (option.equals(stringTable[133])) {
                Diagnostics.setEnabled(true);
            } else if (option.equals(stringTable[151])) {
                try {
                    if (i < args.length - 2) {
                        double first = Strings2.parseNumber(args[(++i)].replace("", ""));
                        double second = Strings2.parseNumber(args[(++i)].replace("", ""));
                        options.put(stringTable[45], String.format(stringTable[131],
                            Strings2.round(first, 5), Strings2.round(second, 5)));
                    }
                } catch (Exception exc) {
                    System.err.print(Log.stackTrace(exc));
                    System.err.println();
                }
            } else if (option.equals(stringTable[130])) {
                options.put(stringTable[157], stringTable[18]);
            } else if (option.equals(stringTable[82])) {
                options.put(stringTable[117], stringTable[18]);
            } else if (option.equals(stringTable[27])) {
                options.put(stringTable[120], stringTable[18]);
            } else if (option.equals(stringTable[37])) {
                try {
                    if (i < args.length - 3) {
                        double first = Strings2.parseNumber(args[(++i)].replace("", ""));
                        double second = Strings2.parseNumber(args[(++i)].replace("", ""));
                        double third = Strings2.parseNumber(args[(++i)].replace("", ""));
                        options.put(stringTable[167], String.format(stringTable[79],
                            Strings2.round(first, 5), Strings2.round(second, 5), Strings2.round(third, 5)));
                    }
                } catch (Exception exc) {
                    System.err.print(Log.stackTrace(exc));
                    System.err.println();
                }
            } else if (option.equals(stringTable[142]) || option.equals(stringTable[8])) {
                if (i < args.length - 1) {
                    options.put(stringTable[83], "" + args[(++i)]);
                } else {
                    System.out.println(Strings2.format(stringTable[111], new Object[]{arg}));
                }
            } else if (option.equals(stringTable[166]) || option.equals(stringTable[22])) {
                if (i < args.length - 1) {
                    options.put(stringTable[83], args[(++i)]);
                } else {
                    System.out.println(Strings2.format(stringTable[155], new Object[]{arg}));
                }
            } else if (option.equals(stringTable[7]) || option.equals(stringTable[129])) {
                options.put(stringTable[105], stringTable[18]);
            } else if (option.equals(stringTable[39]) || option.equals(stringTable[26])
                || option.equals(stringTable[165])) {
                options.put(stringTable[53], stringTable[18]);
            } else if (option.equals(stringTable[13]) || option.equals(stringTable[126])) {
                if (i < args.length - 1) {
                    options.put(stringTable[13], args[(++i)]);
                } else {
                    options.put(stringTable[13], "");
                }
            }
        }
        return options;
    }

    public static void applicationStarted(App2 app) {
        instance.onApplicationStarted(app);
    }

    protected void onApplicationStarted(App2 app) {
    }

    public static void shutdown() {
        getIpcClient().close();
        if (instance != null) {
            instance.onShutdown();
        }
    }

    protected void onShutdown() {
    }
}
