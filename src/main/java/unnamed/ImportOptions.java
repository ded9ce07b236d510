package unnamed;

import annotations.MayBeNull;
import annotations.NeverNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import ranges.Matrix;

/**
 * What to import and how: the file and its format, the transform to apply to its data,
 * and where to report. {@link #load()} runs the importer registered for the format.
 */
public class ImportOptions {
    private final Path file;
    private final Source format;
    private final @MayBeNull Notifier2 notifier;
    private Matrix transform;
    private boolean batchMode;
    private boolean interactive = true;

    public ImportOptions(Path file, Source format, @MayBeNull Notifier2 notifier) {
        this.file = file;
        this.format = format;
        this.notifier = notifier;
    }

    private ImportSession session;
    private DataObject template;
    private boolean enabled;
    private int limit = Integer.MAX_VALUE - 1;
    private boolean verbose;

    /** The part of the import that the file fills; none by default. */
    public ImportSession getSession() {
        return session;
    }

    public void setSession(ImportSession session) {
        this.session = session;
    }

    /** The group that the import fills instead of the session's; none by default. */
    public DataObject getTemplate() {
        return template;
    }

    /** Whether the imported items are enabled (shown and editable); no by default. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The most items to import. */
    public int getLimit() {
        return limit;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public File getFile() {
        return file.toFile();
    }

    public Source getFormat() {
        return format;
    }

    /** Where the import reports (the log when no reporter was given). */
    public @NeverNull Notifier2 getNotifier() {
        return notifier != null ? notifier : DefaultLogger.INSTANCE;
    }

    /** The transform that the importer applies to the data (null: none). */
    public Matrix getTransform() {
        return transform;
    }

    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    /** Whether the import runs without a user at hand (no dialogs). */
    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /** Whether the importer may ask the user. */
    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Loads the file with the importer of its format.
     *
     * @return the data, or null when no importer of the format is registered or it loaded nothing
     * @throws MissingPathException when the file does not exist
     */
    public DataObject load() throws ValidationException {
        if (!Files.isRegularFile(file)) {
            throw new MissingPathException(file);
        }
        Function<ImportOptions, DataObject> importer = Importers.importerFor(format);
        if (importer == null) {
            getNotifier().addError("No importer for " + format + ": " + file);
            return null;
        }
        return importer.apply(this);
    }
}
