package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * The import formats of the application's own files. A format's file type is the
 * extension named by the constant.
 */
public enum ImportFormat implements FileFormat {
	MSZ(false),
	VSZ(false),
	ATT(false),
	DATAL(false),
	/** Foreign mesh and plant models, converted on import. */
	OBJ(true),
	RVM(true);

	private final LicenseFileType fileType = new LicenseFileType(name());
	private final boolean foreign;

	ImportFormat(boolean foreign) {
		this.foreign = foreign;
	}

	/** Whether {@code file} is of this format, by its extension. */
	public boolean matches(File file) {
		return fileType.equals(LicenseFileType.fromFile(file));
	}

	@Override
	public boolean allowsCopy() {
		return true;
	}

	@Override
	public boolean supportsProfiles(File file) {
		return foreign;
	}

	@Override
	public boolean supportsUnits() {
		return foreign;
	}

	@Override
	public boolean supportsConversion() {
		return foreign;
	}

	/** This format's file type. */
	@Override
	public LicenseFileType getFileType() {
		return fileType;
	}

	/** The format of the file at {@code path} (by its extension), or null when it is of none. */
	public static ImportFormat of(Path path) {
		LicenseFileType type = LicenseFileType.forPath(path);
		for (ImportFormat format : values()) {
			if (format.fileType.equals(type)) {
				return format;
			}
		}
		return null;
	}

	/** Whether {@code file} is of one of these formats. */
	public static boolean isImportable(File file) {
		return file != null && of(file.toPath()) != null;
	}

	/** Whether {@code filter} is this format's file type. */
	public boolean accepts(LicenseFileFilter filter) {
		return fileType.equals(filter);
	}
}
