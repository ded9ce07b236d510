package unnamed;

import annotations.MayBeNull;
import annotations.NeverNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

import ranges.Matrix;
import ranges.Vector3;

public class SurveyRunner {
    private static final @NeverNull List<String> knownFormats;

    public static @NeverNull String getLastKnownFormat() {
        return knownFormats.get(knownFormats.size() - 1);
    }

    public static boolean isKnownFormat(String formatName) {
        return knownFormats.contains(formatName);
    }

    private static final String rootFolderName;
    private static final String userDirProperty;
    private boolean forceOverwrite = false;
    private boolean strictMode = false;
    private boolean standardMode;
    private Path workDir = null;
    private Matrix baseTransform = AngleUtil.defaultTransform();
    private Matrix transform;
    private boolean writeLog = true;
    private String formatName = null;
    private @MayBeNull ImportOptions processor;
    private final @NeverNull Notifier2 log;
    private @MayBeNull Path configFile;
    private Path inputPath;
    private Path outputPath;
    private boolean helpShown;
    private static final RunStatus successStatus;
    private static final RunStatus failureStatus;
    private static final RunStatus skippedStatus;
    private static final String[] strings;

    public boolean getStrictMode(){
        return strictMode;
    }

    public boolean getForceOverwrite(){
        return forceOverwrite;
    }

    public @MayBeNull Path getConfigFile() {
        return configFile;
    }

    private void setStandardMode(boolean standard) {
        this.standardMode = standard;
    }

    public @NeverNull Notifier2 getReport() {
        if (this.processor == null) {
            return DefaultLogger.INSTANCE;
        }
        else {
            return this.processor.getNotifier();
        }
    }

    private boolean getStandardMode() {
        return standardMode;
    }
    public SurveyRunner() {
        this(true);
    }

    public SurveyRunner(boolean logToFile) {
        if(logToFile) {
            this.initWorkDir();
        }
        this.initStorage();
        this.log = new ConsoleProgress(true);
    }

    private void initWorkDir() {
        this.workDir = Paths.get(System.getProperty(strings[33]), strings[56]);
        AppLog.configure(workDir, strings[36]);
    }

    private void initStorage() {
        Path documents;
        String userDir = Paths.get(System.getProperty(strings[17])).getParent().toString();
        if (Flags.isAlternateHome()) {
            documents = Paths.get(userDir, strings[68]);
        } else {
            documents = Paths.get(System.getProperty(strings[33]));
        }
        Defaults.getInstance().setHomeFolder(documents.toString());
    }

    public RunStatus run() throws ValidationException, ConversionException {
        if (this.helpShown) {
            return skippedStatus;
        }
        AppLog.configure(workDir, strings[44]);
        if (!this.inputExists()) {
            throw new MissingPathException(this.getInputPath());
        }
        this.prepareOutputDirectory();
        Path inputPath = getInputPath();
        Path outputPath = resolveOutputPath();
        if (outputPath == null) {
            throw new MissingPathException(outputPath);
        }
        if (inputIsDirectory()) {
            return this.processEachEntry(outputPath);
        }
        if (inputIsFile()) {
            return this.processFile(inputPath, outputPath);
        }
        throw new ProcessException(Strings2.format(strings[7], new Object[] { inputPath }));
    }

    public void prepareOutputDirectory() {
        Path dataHomeDir = this.getConfigFile() != null ? this.getConfigFile() : defaultWorkDirectory();
        DataDirectories.getInstance().setRoot(dataHomeDir.toFile());
    }

    public static Path defaultWorkDirectory() {
        return Paths.get(strings[42], DataDirectories.FOLDER_NAME).toAbsolutePath();
    }

    private RunStatus processEachEntry(Path outputDir) {
        RunStatus result = new RunStatus();
        for (Path inputFile : this.listInputFiles()) {
            Path outputFile = this.buildOutputPath(inputFile, outputDir);
            RunStatus iterStatus = this.processPair(this.inputPath.resolve(inputFile), outputDir.resolve(outputFile));
            if (iterStatus.isSuccessful()) {
                result.addSuccess();
            } else {
                result.addFailure();
            }
        }
        return result;
    }

    private RunStatus processPair(Path inputFile, Path outputFile) {
        try {
            return this.processFile(inputFile, outputFile);
        }
        catch (ConversionException | ValidationException ex) {
            AppLog.logger.error(strings[52], inputFile);
            AppLog.logger.error(AppLog.stackTrace(ex));
            return SurveyRunner.failureStatus;
        }
    }

    private RunStatus processFile(Path inputFile, Path outputFile) throws ConversionException, ValidationException {
        Matrix combined = this.getCombinedTransform();
        Matrix matrix = Geometry2.convert(combined);
        this.processor = SurveyRunner.createProcessor(inputFile, matrix, this.log);
        if (this.log.getReport() != null) {
            this.log.getReport().clear();
        }
        if (this.writeLog) {
            this.log.addLine(strings[11]);
            this.log.addLine(strings[23]);
            this.log.addLine(strings[28] + Defaults.getBuildInfo());
            DateFormat df = new SimpleDateFormat(strings[89]);
            String date = df.format(new Date());
            this.log.addLine(strings[51] + date);
            this.log.addLine("");
            this.log.addLine(strings[87]);
            df = new SimpleDateFormat(strings[49]);
            String time = df.format(new Date());
            this.log.addLine(strings[6] + time);
            this.log.addLine(strings[10] + inputFile.toString());
        }
        DataObject data = this.processor.load();
        if (data == null) {
            this.log.addError(strings[70]);
            return SurveyRunner.failureStatus;
        }
        DataDirectory outDir = DataDirectories.getInstance().getCurrent();
        if (outDir != null) {
            outDir.setProgress(this.log.getReport());
        }
        File target = outputFile.toFile();
        RunStatus result = new RunStatus();
        if (!OutputFiles.isValid(target)) {
            this.log.addError(strings[41] + target);
        } else {
            DataSaver saver = Importers.createSaver();
            saver.target = target;
            saver.data = data;
            saver.setStandardMode(this.getStandardMode());
            if (this.formatName != null) {
                saver.formatName = this.formatName;
            }
            saver.save();
            result.addSuccess();
        }
        Progress progress = this.log.getReport();
        verifyResults(progress, defaultOutputPath(outputFile));
        if (progress != null) {
            List errors = progress.getMessages(Severity.ERROR.getLevel());
            result.addFailures(errors.size());
        }
        return result;
    }

    private void verifyResults(Progress progress, Path outputPath) {
        if (!this.writeLog || progress == null) {
            return;
        }
        if (!OutputFiles.isValid(outputPath.toFile())) {
            AppLog.logger.error(strings[67], outputPath);
        }
        List errors = progress.getMessages(Severity.ERROR.getLevel());
        if (Strings2.isEmpty((Collection) errors)) {
            progress.addMessage(Severity.INFO.getLevel(), strings[54]);
        } else {
            progress.addMessage(Severity.INFO.getLevel(), strings[50] + errors.size() + strings[80]);
        }
        progress.saveTo(outputPath.toString());
    }

    public DataObject loadOutput() throws ValidationException {
        Matrix finalTransform = this.getCombinedTransform();
        Matrix matrix = Geometry2.convert(finalTransform);
        this.processor = SurveyRunner.createProcessor(this.inputPath, matrix, this.log);
        return this.processor.load();
    }

    public Matrix getCombinedTransform() {
        return AngleUtil.combine(new Matrix[] { this.transform, this.baseTransform });
    }

    private static ImportOptions createProcessor(Path inputPath, Matrix finalTransform, @MayBeNull Notifier2 progress) throws ValidationException {
        if (inputPath == null) {
            throw new MissingPathException(inputPath);
        }
        ImportOptions options = Importers.createOptions(inputPath, progress);
        if (!ReportExporter.isSupported(options.getFormat())) {
            finalTransform = AngleUtil.combine(new Matrix[] { finalTransform, Geometry2.ALIGNMENT });
        }
        options.setTransform(finalTransform);
        options.setBatchMode(true);
        options.setInteractive(false);
        return options;
    }

    public @NeverNull Path parseArguments(String ... args) {
        Path inputPath = null;
        Path outputPath = null;
        ListIterator<String> iterator = Arrays.asList(args).listIterator();
        while (iterator.hasNext()) {
            String arg = iterator.next();
            if (arg.equals(strings[20]) || arg.equals(strings[79])) {
                this.helpShown = true;
                AppLog.logger.info(SurveyRunner::buildHelpText);
                return null;
            } else if (arg.equals(strings[61])) {
                this.setStandardMode(true);
            } else if (arg.equals(strings[30]) || arg.equals(strings[31]) || arg.equals(strings[47])) {
                outputPath = this.parseAbsolutePath(iterator, arg);
            } else if (arg.equals(strings[46]) || arg.equals(strings[64])) {
                this.parseWorkDir(iterator, arg);
            } else if (arg.equals(strings[1]) || arg.equals(strings[91])) {
                this.writeLog = false;
            } else if (arg.equals(strings[18]) || arg.equals(strings[58]) || arg.equals(strings[78]) || arg.equals(strings[85])) {
                this.parseTransformFile(iterator, arg);
            } else if (arg.equals(strings[24]) || arg.equals(strings[45])) {
                this.forceOverwrite = true;
            } else if (arg.equals(strings[16]) || arg.equals(strings[86])) {
                this.parseConfigFile(iterator, arg);
            } else if (arg.equals(strings[40]) || arg.equals(strings[69]) || arg.equals(strings[77])) {
                inputPath = this.parseInputPath(inputPath, iterator, arg);
            } else if (arg.equals(strings[14]) || arg.equals(strings[19])) {
                this.parseTransform(iterator, arg);
            } else if (arg.equals(strings[32])) {
                this.strictMode = true;
            } else if (arg.equals(strings[25]) || arg.equals(strings[43])) {
                this.parseFormat(iterator, arg);
            } else {
                // Positional arguments: first is the input, second the output
                this.validateUnset(inputPath, outputPath, arg);
                Path path = Paths.get(arg);
                if (inputPath == null) {
                    inputPath = path;
                } else {
                    outputPath = path;
                }
            }
        }
        if (inputPath != null) {
            this.inputPath = inputPath.toAbsolutePath();
        }
        this.setOutputPath(outputPath);
        this.validateOutputPath();
        return this.resolveOutputPath();
    }

    protected void setOutputPath(Path outputPath) {
        if (outputPath != null) {
            LicenseFileType matchingType = LicenseFileType.forPath(outputPath);
            if (ReportExporter.quantityX.equals(matchingType) != this.getStandardMode()) {
                throw new ProcessException(strings[62]);
            }
            this.outputPath = outputPath.toAbsolutePath();
        }
    }

    protected void validateOutputPath() {
        if (this.inputIsDirectory() && this.outputPath != null && !LicenseFileFilter.DEFAULT.accepts(this.outputPath)) {
            throw new ProcessException(strings[3] + this.outputPath);
        }
    }

    protected void validateUnset(Path inputPath, Path outputPath, String paramName) {
        if (inputPath != null && outputPath != null) {
            throw new ProcessException(Strings2.format(strings[37], new Object[] { paramName, inputPath, outputPath }));
        }
    }

    protected void parseFormat(ListIterator<String> iterator, String arg) {
        if (!iterator.hasNext()) {
            throw new ProcessException(arg + strings[26]);
        }
        String nextArgument = iterator.next();
        if (this.formatName != null) {
            throw new ProcessException(arg + " " + nextArgument + strings[29]);
        }
        if (!SurveyRunner.isKnownFormat(nextArgument)) {
            throw new ProcessException(arg + " " + nextArgument + strings[53]);
        }
        this.formatName = nextArgument;
    }

    protected void parseTransform(ListIterator<String> iterator, String arg) {
        boolean hasX = iterator.hasNext();
        String textX = hasX ? iterator.next() : null;
        boolean hasY = iterator.hasNext();
        String textY = hasY ? iterator.next() : null;
        boolean hasZ = iterator.hasNext();
        String textZ = hasZ ? iterator.next() : null;
        if (!hasX || !hasY || !hasZ) {
            throw new ProcessException(arg + strings[83]);
        }
        double parsedX = Numbers.parse(textX);
        double parsedY = Numbers.parse(textY);
        double parsedZ = Numbers.parse(textZ);
        Vector3 translate = new Vector3(parsedX, parsedY, parsedZ);
        Matrix matrix = AngleUtil.newMatrix();
        matrix.setTranslation(translate);
        this.baseTransform = matrix;
    }

    protected Path parseInputPath(Path inputPath, ListIterator<String> iterator, String paramName) {
        if (!iterator.hasNext()) {
            throw new ProcessException(paramName + strings[27]);
        }
        String arg = iterator.next();
        if (inputPath != null) {
            throw new ProcessException(paramName + " " + arg + strings[4]);
        }
        Path path = Paths.get(arg);
        if (path == null) {
            throw new ProcessException(strings[66]);
        }
        return path;
    }

    protected void parseConfigFile(ListIterator<String> iterator, String paramName) {
        if (!iterator.hasNext()) {
            throw new ProcessException(paramName + strings[9]);
        }
        String arg = iterator.next();
        if (!ReportExporter.CONFIG_NAMES.matches(arg)) {
            throw new ProcessException(strings[82]);
        }
        this.configFile = Paths.get(arg).toAbsolutePath();
    }

    protected void parseTransformFile(ListIterator<String> iterator, String paramName) {
        if (!iterator.hasNext()) {
            throw new ProcessException(paramName + strings[74]);
        }
        String arg = iterator.next();
        if (this.transform != null) {
            throw new ProcessException(paramName + " " + arg + strings[90]);
        }
        Path transformFile = Paths.get(arg);
        if (!transformFile.toFile().exists()) {
            throw new ProcessException(paramName + strings[15] + arg);
        }
        this.transform = App3.read(transformFile).toMatrix(true);
    }

    protected void parseWorkDir(ListIterator<String> iterator, String paramName) {
        if (!iterator.hasNext()) {
            throw new ProcessException(paramName + strings[48]);
        }
        Path dirPath = Paths.get(iterator.next()).toAbsolutePath();
        if (dirPath != null) {
            this.workDir = dirPath;
        }
    }

    protected Path parseAbsolutePath(ListIterator<String> iterator, String paramName) {
        if (!iterator.hasNext()) {
            throw new ProcessException(paramName + strings[8]);
        }
        return Paths.get(iterator.next()).toAbsolutePath();
    }

    public static String buildHelpText() {
        StringBuilder sb = new StringBuilder(strings[72]);
        sb.append(strings[2]).append(strings[35]);
        sb.append(strings[76]).append("\n");
        sb.append(strings[71]).append("\n");
        sb.append(strings[39]).append("\n");
        sb.append(strings[57]).append("\n");
        sb.append(strings[55]).append("\n");
        sb.append(strings[75]).append("\n");
        sb.append(strings[94]).append("\n");
        sb.append(strings[21]).append(SurveyRunner.defaultWorkDirectory()).append("\n");
        sb.append(strings[88]).append("\n");
        sb.append(strings[13]).append("\n");
        sb.append(strings[97]).append(knownFormats).append("\n");
        sb.append(strings[60]).append("\n");
        sb.append(strings[73]).append("\n");
        return sb.toString();
    }

    private boolean inputExists() {
        if (this.inputPath == null) {
            return false;
        }
        return this.inputPath.toFile().exists();
    }

    private boolean inputIsDirectory() {
        if (!this.inputExists()) {
            return false;
        }
        return this.inputPath.toFile().isDirectory();
    }

    private boolean inputIsFile() {
        if (!this.inputExists()) {
            return false;
        }
        return this.inputPath.toFile().isFile();
    }

    public Path getInputPath() {
        return this.inputPath;
    }

    public @NeverNull Path resolveOutputPath() {
        if (this.outputPath != null) {
            return this.outputPath;
        }
        if (this.inputIsDirectory()) {
            return this.inputPath;
        }
        if (this.inputIsFile()) {
            return this.buildOutputPath(this.inputPath, this.inputPath.getParent());
        }
        throw new ProcessException(Strings2.format(strings[22], new Object[] { this.inputPath }));
    }

    public Path buildOutputPath(Path fileName, Path parentDir) {
        LicenseFileType matchingType = this.standardMode ? ReportExporter.quantityX : ImportFormat.MSZ.getFileType();
        return SurveyRunner.appendSuffix(fileName, parentDir, matchingType.getSuffix());
    }

    public static Path defaultOutputPath(Path inputPath) {
        return SurveyRunner.appendSuffix(inputPath, inputPath.getParent(), strings[93]);
    }

    private static Path appendSuffix(Path inputPath, Path parent, String suffix) {
        String inputName = FilenameUtils.getBaseName(inputPath.toString());
        return parent.resolve(inputName + suffix);
    }

    public static void main(String[] args) throws ConversionException {
        Flags.init(true);
        AppLog.logger.info(strings[95]);
        SurveyRunner converter = new SurveyRunner();
        RunStatus status = null;
        try {
            converter.parseArguments(args);
            if (SurveyRunner.isSupportedFormat(converter)) {
                status = converter.run();
            } else {
                AppLog.logger.error(strings[63]);
            }
        }
        catch (ProcessException pe) {
            AppLog.logger.error(strings[65], pe.getMessage());
            AppLog.logger.info(SurveyRunner::buildHelpText);
            System.exit(1);
        }
        catch (Exception ex) {
            AppLog.logger.error(strings[96], ex.getMessage());
            System.exit(1);
        }
        AppLog.logger.info(strings[38], (Object)status);
        AppLog.logger.info(() -> converter.getReport().getSummary());
        if (status == null || !status.isSuccessful()) {
            if (!converter.getForceOverwrite()) {
                Console2.prompt(System.in, strings[59]);
            }
            System.exit(1);
        } else {
            System.exit(0);
        }
    }

    private static boolean isSupportedFormat(SurveyRunner parsed) {
        Feature Feature2 = Feature.ALL_FORMATS_IO;
        FileType testType = parsed.getStrictMode() ? FileType.VIRTUAL_SURVEY : FileType.MY_SURVEY;
        return LicenseChecker.isAllowed(Feature2, testType);
    }

    public static void exitWithMessage() {
        Console2.prompt(System.in, strings[12]);
        System.exit(1);
    }

    private boolean isAcceptableFile(Path path) {
        File file = path.toFile();
        if (!file.isFile()) {
            return false;
        }
        return ImportFormat.isImportable(file);
    }

    public Path[] listInputFiles() {
        try (Stream<Path> stream = Files.walk(this.inputPath, 1, new FileVisitOption[0])) {
            return stream.filter(this::isAcceptableFile).map(this.inputPath::relativize).toArray(Path[]::new);
        }
        catch (IOException ioe) {
            AppLog.logger.error(Strings2.format(strings[34], new Object[] { this.inputPath }));
            AppLog.logger.error(AppLog.stackTrace(ioe));
            return new Path[0];
        }
    }

    // Decodes the string table used throughout the class.
    static {
        String[] decoded = new String[98];
        Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0004';
        int position = -1;
        int key = 15;
        int mode = -1;
        String part = dataLength > 0 ? data.substring(++position, position + partLength) : data;
        while (dataLength > 0) {
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
            } else if (mode == 0) {
                break;
            } else {
                data = "";
                dataLength = "".length();
                partLength = '\t';
                position = -1;
                key = 91;
                mode = 0;
            }
            part = data.substring(++position, position + partLength);
        }
        strings = decoded;
        userDirProperty = strings[33];
        rootFolderName = strings[92];
        knownFormats = Arrays.asList(new String[] { strings[0], strings[81], strings[5], strings[84] });
        successStatus = new RunStatus(1, 0);
        failureStatus = new RunStatus(0, 1);
        skippedStatus = new RunStatus();
    }
}
