package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import lombok.SneakyThrows;
import model.Record;
import ranges.Vector32;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ImportTask extends BaseTask {
    public static String[] headerNames = new String[] {
        "", "", "", "", "", "", "", ""
    };
    public static String[] altHeaderNames = new String[]{
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };

    public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    private static final String[] strings;

    private Option[] options = {
        OptionFactory.create(ColumnType.PATH, strings[13], BaseTask::getPath, BaseTask::setPath,
                n -> Visibility.ENABLED),
        OptionFactory.create(ColumnType.STRING_LOG, strings[31], BaseTask::getInput, ImportTask::processInput,
                n-> Visibility.ENABLED)
    };

    @Nullable
    private Catalog project;
    private StringBuilder report;

    @NonNull
    private Option logOption;
    @NonNull
    private Progress reporter;


    public ImportTask(@Nullable Catalog project, @Nullable Progress reporter) {
        this.project = project;
        this.report = new StringBuilder();
        this.logOption = this.options[1];
        if(reporter != null) {
            this.reporter = reporter;
        }
        else {
            this.reporter = new Progress();
        }
    }
    public ImportTask() {
        this(null, null);
    }

    private void parseRecords(final Catalog target, final String[][] lines, final List<Record> records) throws ParseException {
        for(String[] line : lines) {
            Record imported = parseRecord(target, line);
            if(imported != null) {
                records.add(imported);
            }
        }
    }
    private void saveRecords(Catalog target, List<Record> records) {
        DataObject dataFolder = target != null ? target.getRoot().getDataFolder() : null;
        ImportSession topSession = dataFolder != null ? dataFolder.getSession() : null;
        for(Record record : records) {
            String partsString = (String) record.getProperty(strings[8]);
            String[] parts = CollectionUtil.isEmpty(partsString) ? new String[0] : partsString.split("");
            ImportSession partSession = topSession != null ? topSession.resolve(parts, true, true, true, true) : null;
            record.removeProperty(strings[8], false);
            record.setFolder(pickTarget(topSession, partSession), (String) null);
        }
        if(topSession != null) {
            topSession.getOwner().fireChange(ChangeKind.STRUCTURE_MODIFIED, topSession, false, null);
        }
    }
    @Nullable
    private DataObject pickTarget(@Nullable ImportSession topSession, @Nullable ImportSession partSession) {

        if(topSession == null) return null;
        return  partSession != null ? partSession.getFolder() : topSession.getFolder();
    }
    /**
     * Builds a record from one row of the imported file.<br>
     * Rows with 8 or 21 columns are supported; any other row is passed to
     * {@link #appendReport(String[])} and yields {@code null}.<br>
     * Numerical values are read with {@link #parseNumber(String)}.
     *
     * @param target The project the record belongs to, or {@code null}.
     * @throws ParseException
     */
    private Record parseRecord(final Catalog target, final String[] data) throws ParseException {
        String origin;
        String propertyValue;
        double xPos;
        double yPos;
        double groundHeight;
        StringBuilder comment = new StringBuilder();
        String gpsData;
        String deviationString;

        //Short column layout
        if (data.length == 8) {

            String startNo[] = data[0].trim().split("");
            origin = startNo[startNo.length - 1];
            propertyValue = data[1].trim();
            xPos = parseNumber(data[2].trim());
            yPos = parseNumber(data[3].trim());
            groundHeight = parseNumber(data[4].trim());
            deviationString = data[5].trim();
            gpsData = data[6].trim();
            comment.append(data[7].trim());
        }
        //Long column layout
        else if (data.length == 21) {

            origin = data[0].trim();
            propertyValue = data[2].trim();
            comment.append(data[16].trim());
            gpsData = data[17].trim();
            xPos = parseNumber(data[3].trim());
            yPos = parseNumber(data[4].trim());
            groundHeight = parseNumber(data[5].trim());
            deviationString = data[19].trim();

        //Unsupported column count
        } else {
            appendReport(data);
            return null;
        }

        //Build the record
        Vector32 coords = null;
        Record record = null;

        if(target != null) {
            coords = target.toPosition(xPos, yPos, groundHeight, true);
            record = new Record(App.getInstance(), target);
        }
        else {
            coords = new Vector32(xPos, yPos, groundHeight);
            record = new Record();
        }

        Date date = new Date();
        record.setCreated(date);
        record.setModified(date);
        record.setOrigin(origin, false);

        record.setPosition(coords, null, false);
        record.setComment(comment.toString(), false, false);
        record.setLink(new Browser(gpsData, URI.class), false);
        record.setDeviation(deviationString, false, true);

        record.setProperty(strings[2], (Object) propertyValue, false);
        return record;
    }
    public Record parseRecord(final String[] data) throws ParseException {
        return parseRecord(null, data);
    }
    /**
     * To be invoked with lines that don't fit the required structure.<br>
     * Creates a warning message for the user about the misshaped line
     * and adds it to the {@link #report}.
     *
     * @param rawLine The line in its unmodified state.
     */
    private void appendReport(String[] rawLine) {

        String line = String.join("", rawLine);
        StringBuilder reportSegment = new StringBuilder("\n");

        reportSegment.append(Messages.format(itemPrefixKey)).append(rawLine[0].trim()).append("\n");
        reportSegment.append(Messages.format(summaryKey)).append("\n").append(line).append("\n");

        this.report.append(reportSegment);
    }
    private double parseNumber(@Nullable String raw) {
        return NumberParser.parse(raw, Double.valueOf(0.0)).doubleValue();
    }
    //*********UI-Interaction*************************************************************************
    @Override
    public boolean processInput(String input) {
        String prevInput = this.input;
        super.processInput(input);
        this.fireOptionChanged(this.logOption, prevInput);
        return true;
    }
    //********Execution*******************************************************************************
    @SneakyThrows
    private boolean importFile() {

        Path logPath = getPath();
        CsvFile importedFile = CsvFile.read(logPath);

        reporter.log(Messages.format(fileKey), logPath.toString());
        List<Record> records = new ArrayList<>();

        if(this.isEmptyFile(importedFile)) {
            return false;
        }
        String[][] lines = importedFile.getRows();
        List<String> header = importedFile.getHeader();
        if(!checkHeaders(header, headerNames, altHeaderNames, this.reporter)) {
            return false;
        }

        try {
            parseRecords(this.project, lines, records);
        }
        catch (ParseException e) {
            reporter.log(Messages.format(skippedKey), e.toString());
            e.printStackTrace();
        }

        if(!records.isEmpty()) {
            saveRecords(this.project, records);
        }

        reporter.log(Messages.format(countKey), Integer.toString(records.size()));
        if(!CollectionUtil.isBlank(report)) {
            reporter.log(Messages.format(reportHeaderKey), report.toString());
            reporter.log(Messages.format(statusKey), Messages.format(failedStatus));
        }
        return true;
    }

    public boolean checkHeaders(List<String> givenHead, String[] normHead, String[] altHead, Progress reporter) {

        if (givenHead.size() == headerNames.length) {
            return checkRowValues(givenHead, normHead, reporter);
        }
        else if (givenHead.size() == altHeaderNames.length) {
            String[] engHead = new String[altHead.length];
            for (int i = 0; i < altHead.length; i++) {
                if (givenHead.contains(altHead[i])) {
                    engHead[i] = givenHead.get(i);
                }
            }
            return checkRowValues(Arrays.asList(engHead), altHead, reporter);
        } else {
            reporter.log(Messages.format(statusKey), Messages.format(failedStatus));
            return false;
        }
    }

    private boolean checkRowValues(List<String> actual, String[] expected, Progress reporter) {
        boolean matching = true;
        for(int i = 0; i < expected.length; i++) {
            if(! CollectionUtil.matches(actual.get(i), expected[i], true)) {
                reporter.log(Messages.format(mismatchKey), expected[i]);
                matching = false;
            }
        }
        if(! matching) {
            reporter.log(Messages.format(statusKey), Messages.format(failedStatus));
        }
        return matching;
    }
    private boolean isEmptyFile(CsvFile file) {
        boolean empty = CollectionUtil.isEmpty(file.getRows());
        if(empty) {
            reporter.log(Messages.format(skippedKey), Messages.format(emptyFileKey));
        }
        return empty;
    }
    @Override
    protected boolean execute() {
        reporter.clear();
        boolean success = importFile();
        publishResult();
        return success;
    }
    private void publishResult() {
        Messages title = new Messages(strings[26]);
        Messages description = new Messages(strings[5]);
        App.getInstance().showResult(title, description, reporter.getEntries());
    }
    //*********User-Assistance************************************************************************
    @Override
    protected void collectProblems() {
        Path path = getPath();
        List<Messages> problems = new ArrayList<>();
        if(isNotReady()) {
            problems.add(new Messages(strings[32]));
        }
        else {
            if(! pathExists()) {
                problems.add(new Messages(strings[14], path));
            }
            else if(! ReportExporter.FORMAT.accepts(path)) {
                problems.add(new Messages(strings[4], path));
            }
            problems.add(new Messages(strings[20]));
        }
        processInput(problems.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }
    @Override
    public String getName() {
        return strings[35];
    }
    @Override
    protected String getTitle() {
        return strings[41];
    }
    @Override
    protected String getDescription() {
        return strings[7];
    }

    @Override
    public Stream<Option> getOptionStream() {
        return Stream.of(this.options);
    }

    private static String reportHeaderKey;
    private static String fileKey;
    private static String itemPrefixKey;
    private static String statusKey;
    private static String failedStatus;
    private static String mismatchKey;
    private static String skippedKey;
    private static String emptyFileKey;
    private static String countKey;
    private static String summaryKey;
    // Decodes the packed string table: two packed parts, each a sequence of length-prefixed chunks.
    static {
        String[] decoded = new String[49];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001c';
        int offset = -1;
        int key = 22;
        boolean lastPart = false;
        Arrays.fill(decoded, "");
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 102;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            offset = -1;
            key = 28;
            lastPart = true;
        }
        strings = decoded;
        headerNames[0] = strings[22];
        headerNames[1] = strings[40];
        headerNames[5] = strings[38];
        headerNames[6] = strings[48];
        headerNames[7] = strings[11];
        altHeaderNames[0] = strings[36];
        altHeaderNames[1] = strings[42];
        altHeaderNames[2] = strings[28];
        altHeaderNames[3] = strings[46];
        altHeaderNames[4] = strings[9];
        altHeaderNames[5] = strings[3];
        altHeaderNames[6] = strings[33];
        altHeaderNames[7] = strings[43];
        altHeaderNames[8] = strings[34];
        altHeaderNames[9] = strings[47];
        altHeaderNames[10] = strings[45];
        altHeaderNames[11] = strings[10];
        altHeaderNames[12] = strings[1];
        altHeaderNames[13] = strings[39];
        altHeaderNames[14] = strings[6];
        altHeaderNames[15] = strings[17];
        altHeaderNames[16] = strings[29];
        altHeaderNames[17] = strings[18];
        altHeaderNames[18] = strings[27];
        altHeaderNames[19] = strings[19];
        altHeaderNames[20] = strings[21];
        reportHeaderKey = strings[23];
        fileKey = strings[0];
        itemPrefixKey = strings[24];
        statusKey = strings[37];
        failedStatus = strings[15];
        mismatchKey = strings[44];
        skippedKey = strings[30];
        emptyFileKey = strings[12];
        countKey = strings[25];
        summaryKey = strings[16];
    }
}
