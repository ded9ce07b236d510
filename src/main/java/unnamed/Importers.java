package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * The importers and writers of data files, by format. The import and export code
 * registers them (an importer such as {@code TreeImporter::execute}); the converter looks
 * them up through the options and savers made here.
 */
public class Importers {
    private static final Map<Source, Function<ImportOptions, DataObject>> importers = new ConcurrentHashMap<>();
    private static final Map<LicenseFileType, BiPredicate<File, DataObject>> writers = new ConcurrentHashMap<>();

    static {
        registerWriter(ImportFormat.MSZ.getFileType(), (file, data) -> ModelSerializer.write(data, file));
        register(ImportFormat.ATT, TreeImporter::execute);
        register(ImportFormat.DATAL, ListImporter::execute);
    }

    private Importers() {
    }

    /** Registers the importer of {@code format}: it loads the file of the options it gets, or gives null. */
    public static void register(Source format, Function<ImportOptions, DataObject> importer) {
        importers.put(format, importer);
    }

    /** Registers the writer of the files of {@code type}: it writes the data to the file and tells whether it did. */
    public static void registerWriter(LicenseFileType type, BiPredicate<File, DataObject> writer) {
        writers.put(type, writer);
    }

    static Function<ImportOptions, DataObject> importerFor(Source format) {
        return format == null ? null : importers.get(format);
    }

    static BiPredicate<File, DataObject> writerFor(LicenseFileType type) {
        return type == null ? null : writers.get(type);
    }

    /**
     * The options to import the file at {@code path} in its format, reporting to {@code notifier}.
     *
     * @throws ValidationException when the file is of no importable format
     */
    public static ImportOptions createOptions(Path path, Notifier2 notifier) throws ValidationException {
        ImportFormat format = ImportFormat.of(path);
        if (format == null) {
            throw new ValidationException(String.valueOf(path));
        }
        return new ImportOptions(path, format, notifier);
    }

    public static DataSaver createSaver() {
        return new DataSaver();
    }
}
