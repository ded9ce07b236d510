package unnamed;

/**
 * A filter of files by type. Despite its name it is generic: the file types of
 * the application ({@link LicenseFileType}) are filters of this kind.
 */
public interface LicenseFileFilter {
}
