package unnamed;

/**
 * Where an importer plug-in ({@link FileImporter#importFile}) puts what it imports.
 */
public interface Folder {
}
