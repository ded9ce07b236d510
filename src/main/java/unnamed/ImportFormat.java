package unnamed;

/**
 * The import formats of the application's own files. A format's file type is the
 * extension named by the constant.
 */
public enum ImportFormat implements Source {
	MSZ,
	VSZ;

	private final LicenseFileType fileType = new LicenseFileType(name());

	/** Whether {@code filter} is this format's file type. */
	public boolean accepts(LicenseFileFilter filter) {
		return fileType.equals(filter);
	}
}
