package unnamed;

/**
 * A file that an importer plug-in translated, which {@link FileImporter#merge} joins with others.
 */
public interface Output {
}
