package unnamed;

import java.io.File;

/** A format of files that can be imported, and what its import may do. */
public interface FileFormat extends Source {
	/** The application's own model format. */
	FileFormat MSZ = ImportFormat.MSZ;

	String name();

	/** The type of the format's files. */
	LicenseFileType getFileType();

	/** Whether a file of the format may be copied into the project. */
	boolean allowsCopy();

	/** Whether the file is placed by a coordinate profile. */
	boolean supportsProfiles(File file);

	/** Whether the file's lengths are in a unit the user chooses. */
	boolean supportsUnits();

	/** Whether the file may be converted to the own format. */
	boolean supportsConversion();
}
