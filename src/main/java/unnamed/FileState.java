package unnamed;

/**
 * The figures of an E57 file's header that place its XML section, as {@link XmlFiles#readState} reads them
 * and {@link XmlFiles#storeState} writes them back.
 */
public class FileState {
	/** The page size: the logical bytes of a page and its 4-byte checksum. */
	public long options;
	/** The physical offset at which the XML section starts. */
	public long flags;
	/** The length of the XML section in logical bytes. */
	public long byteCount;
	/** The physical length of the file. */
	public long size;
}
