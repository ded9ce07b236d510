package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

/**
 * One file record of the scan/copy table: the source file, its kind, the name its copy gets, its status
 * and the outcome of its copy.
 */
public class Capabilities {
    /** Copy state of a record no copy has handled yet. */
    public static final int NOT_HANDLED = -1;
    public static final int COPY_SKIPPED = 0;
    public static final int COPY_DONE = 1;
    public static final int COPY_FAILED = 2;

    private final Path filePath;
    private final String fileName;
    private final String extension;
    private final ExtensionRules fileType;
    private final GaugeBar progress = new GaugeBar(false);

    private int id;
    private String displayName;
    private ItemStatus status = ItemStatus.READY;
    private String comment = "";
    private int copyState = NOT_HANDLED;
    private int position;
    private int result = 0;
    private boolean matchName = true;
    private boolean matchSize = true;

    public Capabilities(File file, int id) {
        File absolute = file.getAbsoluteFile();
        this.filePath = absolute.toPath().getParent();
        this.fileName = absolute.getName();
        this.extension = FilenameUtils.getExtension(fileName);
        this.fileType = ExtensionRules.forExtension(extension);
        this.id = id;
        this.displayName = fileName;
    }

    /**
     * A record of a file found by a folder scan, numbered after the rows of {@code table}.
     *
     * @param fileType the file's kind, whatever its extension
     * @param name the name the record shows
     * @param position the position the record shows
     * @param copyState one of the copy states ({@link #NOT_HANDLED} before any copy)
     */
    public Capabilities(FileTableModel table, File file, ExtensionRules fileType, String name, int position,
            int copyState, String comment) {
        File absolute = file.getAbsoluteFile();
        this.filePath = absolute.toPath().getParent();
        this.fileName = absolute.getName();
        this.extension = FilenameUtils.getExtension(fileName);
        this.fileType = fileType;
        this.id = table.size() + 1;
        this.displayName = name;
        this.position = position;
        this.copyState = copyState;
        this.comment = comment;
    }

    /**
     * The records of a dropped file, or of the files in a dropped folder (its subfolders too if the options
     * say so; hidden folders only with {@code includeHidden}, linked ones only with {@code followLinks}).
     * Files the table already lists are left out. Each record gets the next number of {@code counter}.
     */
    public static List<Capabilities> loadRecords(File file, ProgressCounter counter, CopyOptions options,
            FileTableModel table, boolean includeHidden, boolean followLinks, boolean keepOriginal,
            boolean skipEmpty, boolean matchName, boolean matchSize) {
        List<File> files = new ArrayList<>();
        if (file.isDirectory()) {
            try {
                collectFiles(file.toPath(), options.isRecursive(), includeHidden, followLinks, files);
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        } else {
            files.add(file);
        }

        List<Capabilities> records = new ArrayList<>();
        for (File found : files) {
            if (table != null && table.contains(found)) continue;
            Capabilities record = new Capabilities(found, 0);
            record.applyOptions(counter.next(), includeHidden, followLinks, keepOriginal, skipEmpty, matchName, matchSize);
            records.add(record);
        }
        return records;
    }

    private static void collectFiles(Path folder, boolean recursive, boolean includeHidden, boolean followLinks,
            List<File> files) throws IOException {
        Set<FileVisitOption> visitOptions = followLinks ? EnumSet.of(FileVisitOption.FOLLOW_LINKS)
                : EnumSet.noneOf(FileVisitOption.class);
        Files.walkFileTree(folder, visitOptions, recursive ? Integer.MAX_VALUE : 1, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException {
                if (!dir.equals(folder) && !includeHidden && Files.isHidden(dir)) return FileVisitResult.SKIP_SUBTREE;
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
                if (!attributes.isDirectory()) files.add(file.toFile());
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) {
                Log.logger.warn(file + ": " + e);
                return FileVisitResult.CONTINUE;
            }
        });
        Collections.sort(files);
    }

    /**
     * Numbers the record and sets it up for the options: the copy keeps the file name, or gets the number in
     * front of it; a hidden file (without {@code includeHidden}), a link (without {@code followLinks}) or an
     * empty file (with {@code skipEmpty}) is excluded; a file that is gone is missing. The record is then
     * waiting for its copy again.
     */
    public void applyOptions(int id, boolean includeHidden, boolean followLinks, boolean keepOriginal,
            boolean skipEmpty, boolean matchName, boolean matchSize) {
        this.id = id;
        this.matchName = matchName;
        this.matchSize = matchSize;
        this.displayName = keepOriginal ? fileName : id + "_" + fileName;
        this.copyState = NOT_HANDLED;
        this.result = 0;
        this.progress.setProgress(0);

        Path source = getSource();
        comment = "";
        if (!Files.isRegularFile(source) || !Files.isReadable(source)) {
            status = ItemStatus.MISSING;
            comment = "not a readable file";
            return;
        }
        status = ItemStatus.READY;
        try {
            if (!includeHidden && Files.isHidden(source)) {
                status = ItemStatus.EXCLUDED;
                comment = "hidden";
            } else if (!followLinks && Files.isSymbolicLink(source)) {
                status = ItemStatus.EXCLUDED;
                comment = "link";
            } else if (skipEmpty && Files.size(source) == 0) {
                status = ItemStatus.EXCLUDED;
                comment = "empty";
            }
        } catch (IOException e) {
            status = ItemStatus.MISSING;
            comment = e.toString();
        }
    }

    /**
     * Marks the records that repeat one listed before them (same name, any case, and/or same size, as each
     * record's match options say; no match option: no repeat) as DUPLICATEPOSITION; a record no longer
     * repeating one is READY again. Adds the repeats to {@code result} (a new list when null) and returns it.
     */
    public static List<Capabilities> findDuplicates(List<Capabilities> records, List<Capabilities> result) {
        if (result == null) result = new ArrayList<>();
        for (Capabilities record : records) {
            if (record.status == ItemStatus.DUPLICATEPOSITION) {
                record.status = ItemStatus.READY;
                record.comment = "";
            }
        }
        for (int i = 0; i < records.size(); i++) {
            Capabilities record = records.get(i);
            if (record.status != ItemStatus.READY || !record.matchName && !record.matchSize) continue;
            for (int j = 0; j < i; j++) {
                Capabilities earlier = records.get(j);
                if (earlier.status != ItemStatus.READY && earlier.status != ItemStatus.COPIED
                        && earlier.status != ItemStatus.SKIPPED) continue;
                if (record.sameAs(earlier)) {
                    record.status = ItemStatus.DUPLICATEPOSITION;
                    record.comment = "#" + earlier.id;
                    result.add(record);
                    break;
                }
            }
        }
        return result;
    }

    private boolean sameAs(Capabilities other) {
        if (matchName && !fileName.toLowerCase(Locale.ROOT).equals(other.fileName.toLowerCase(Locale.ROOT))) {
            return false;
        }
        if (matchSize) {
            try {
                return Files.size(getSource()) == Files.size(other.getSource());
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The records that keep the copy from starting: missing files and repeats (see {@link #findDuplicates}).
     * Adds them to {@code result} (a new list when null) and returns it.
     */
    public static List<Capabilities> findErrors(List<Capabilities> records, List<Capabilities> result) {
        if (result == null) result = new ArrayList<>();
        findDuplicates(records, null);
        for (Capabilities record : records) {
            if (record.status == ItemStatus.MISSING || record.status == ItemStatus.DUPLICATEPOSITION) {
                result.add(record);
            }
        }
        return result;
    }

    /** Makes the output folder, if needed; fails when it can't be made or written to. */
    public static void prepareOutputFolder(Path folder) throws IOException {
        Files.createDirectories(folder);
        if (!Files.isWritable(folder)) throw new IOException(folder + " is not writable");
    }

    /** Marks the record's file as one that can't be read, for the reason given. */
    void markMissing(String reason) {
        status = ItemStatus.MISSING;
        comment = reason;
    }

    /** Takes the outcome of a copy: its copy state, status and comment. */
    void setCopyOutcome(int copyState, ItemStatus status, String comment) {
        this.copyState = copyState;
        this.result = copyState == COPY_DONE ? 1 : 0;
        this.status = status;
        this.comment = comment;
    }

    /** The source file. */
    public Path getSource() {
        return filePath.resolve(fileName);
    }

    /** The folder of the source file. */
    public Path getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /** The name the copy gets. */
    public String getDisplayName() {
        return displayName;
    }

    /** The extension, without the dot. */
    public String getExtension() {
        return extension;
    }

    /** Same as {@link #getExtension()}. */
    public String getFileExt() {
        return extension;
    }

    public int getPosition() {
        return position;
    }

    public ExtensionRules getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    public int getStatusCode() {
        return status.getCode();
    }

    public String getStatus() {
        return status.name();
    }

    /** How far the copy has come, in percent. */
    public String getState() {
        return progress.getValue() + " %";
    }

    public String getComment() {
        return comment;
    }

    /** The copy state: {@link #NOT_HANDLED}, {@link #COPY_SKIPPED}, {@link #COPY_DONE} or {@link #COPY_FAILED}. */
    public int getCopyState() {
        return copyState;
    }

    /** 1 when the file was copied, else 0. */
    public int getResult() {
        return result;
    }

    /** The progress of this record's copy. */
    public GaugeBar getProgress() {
        return progress;
    }
}
