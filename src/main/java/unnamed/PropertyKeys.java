package unnamed;

/** The names of the properties of a data object ({@link DataObject#getProperty(String)}). */
public final class PropertyKeys {
	/** The file the object was read from. */
	public static final String FILE_PATH = "filePath";
	/** The object's type. */
	public static final String TYPE = "type";
	/** The states of the document packets that the object is in. */
	public static final String STATUS = "status";

	private PropertyKeys() {
	}
}
