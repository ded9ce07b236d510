package unnamed;

/**
 * A selection of files that an importer plug-in ({@link FileImporter#accepts}) may take.
 */
public interface Filter {
}
