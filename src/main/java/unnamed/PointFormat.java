package unnamed;

/**
 * How the point-cloud indexer stores a point.
 */
public enum PointFormat {
	/** x, y and z as floats, then the colour as an RGB int: 16 bytes, big-endian. */
	XYZ_RGB(16, "points.bin");

	private final int pointSize;
	private final FileType fileType;

	PointFormat(int pointSize, String fileName) {
		this.pointSize = pointSize;
		this.fileType = new FileType(fileName);
	}

	/** The bytes of one point. */
	public int getPointSize() {
		return pointSize;
	}

	/** The data file the points are written to. */
	public FileType getFileType() {
		return fileType;
	}

	/** A data file of the indexer. */
	public static final class FileType {
		private final String fileName;

		FileType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}
}
