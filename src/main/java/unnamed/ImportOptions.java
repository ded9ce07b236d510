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
        this.app = null;
    }

    /** The options of a command's import of {@code file}, in the format of its extension. */
    public ImportOptions(App app, File file) {
        this.file = file.toPath();
        this.format = ImportFormat.of(this.file);
        this.notifier = null;
        this.app = app;
    }

    /** The application the data is imported into; null for a command's import. */
    public App getApp() {
        return app;
    }

    /** The catalog the items are imported into; null for none. */
    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    /** The key/value pairs the import reports. */
    public ItemStore getItemStore() {
        return itemStore;
    }

    /** How many items the importer read, and how many of them failed. */
    public void setCounts(int importedCount, int errorCount) {
        this.importedCount = importedCount;
        this.errorCount = errorCount;
    }

    /** Whether the items keep their attributes (imported through the catalog); no by default. */
    public boolean isKeepAttributes() {
        return keepAttributes;
    }

    /** Whether existing data is replaced; no by default. */
    public boolean isReplaceExisting() {
        return replaceExisting;
    }

    private ImportSession session;
    private ItemOptions itemOptions = new ItemOptions();
    private GaugeBar progressBar;
    private java.awt.Color color;
    private boolean replaceExisting, createGroups, validate, mergeLayers, keepAttributes, compress, resolveReferences;
    private boolean applyTransform, invertTransform, saveTransform;
    private DataObject template;
    private boolean enabled;
    private int limit = Integer.MAX_VALUE - 1;
    private boolean verbose;
    private final Progress report = new Progress();
    private DataObject loaded;
    private boolean useActiveNode, mirrorX, mirrorY, mirrorZ, notifyListeners, useImportFolder, recursive, previewOnly, readOnly,
            convert, renameRequired;
    private Boolean forceConvert;
    private final App app;
    private Catalog catalog;
    private final ItemStore itemStore = new ItemStore();
    private int importedCount, errorCount;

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
        loaded = importer.apply(this);
        return loaded;
    }

    /** Whether an import may replace {@code file}: it is missing or writable. */
    public static boolean canOverwrite(File file) {
        return !file.exists() || file.canWrite();
    }

    /** The messages of this file's import. */
    public Progress getReport() {
        return report;
    }

    /** The items the importer read. */
    public int getPointCount() {
        return importedCount;
    }

    /** The primitives (faces) under the data loaded last. */
    public int getFacetCount() {
        int[] count = new int[1];
        if (loaded != null) {
            loaded.forEachDescendant(node -> count[0] += node instanceof PrimitiveNode ? 1 : 0);
        }
        return count[0];
    }

    /** Same as {@link #setSession(ImportSession)}. */
    public void setTargetSession(ImportSession session) {
        setSession(session);
    }

    /** Same as {@link #setInteractive(boolean)}. */
    public void setShowDialog(boolean showDialog) {
        setInteractive(showDialog);
    }

    public ItemOptions getItemOptions() {
        return itemOptions;
    }

    public void setItemOptions(ItemOptions itemOptions) {
        this.itemOptions = itemOptions;
    }

    /** The bar that shows the import's progress; null for none. */
    public GaugeBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(GaugeBar progressBar) {
        this.progressBar = progressBar;
    }

    /** The colour the imported items get; null keeps theirs. */
    public void setColor(java.awt.Color color) {
        this.color = color;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    public void setCreateGroups(boolean createGroups) {
        this.createGroups = createGroups;
    }

    /** Whether the file's own transform is applied, inverted, and saved with the data. */
    public void setTransforms(boolean apply, boolean invert, boolean save) {
        applyTransform = apply;
        invertTransform = invert;
        saveTransform = save;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public void setMergeLayers(boolean mergeLayers) {
        this.mergeLayers = mergeLayers;
    }

    public void setKeepAttributes(boolean keepAttributes) {
        this.keepAttributes = keepAttributes;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setResolveReferences(boolean resolveReferences) {
        this.resolveReferences = resolveReferences;
    }
    /** Whether the data goes to the active folder instead of the imported files' one. */
    public void setUseActiveNode(boolean useActiveNode) {
        this.useActiveNode = useActiveNode;
    }

    public void setMirrorAxes(boolean x, boolean y, boolean z) {
        mirrorX = x;
        mirrorY = y;
        mirrorZ = z;
    }

    public void setNotifyListeners(boolean notifyListeners) {
        this.notifyListeners = notifyListeners;
    }

    public void setUseImportFolder(boolean useImportFolder) {
        this.useImportFolder = useImportFolder;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setConvert(boolean convert) {
        this.convert = convert;
    }

    public void setForceConvert(Boolean forceConvert) {
        this.forceConvert = forceConvert;
    }

    /** Whether the file must be renamed: a file of its name in another case is already imported. */
    public void setRenameRequired(boolean renameRequired) {
        this.renameRequired = renameRequired;
    }
}
