package unnamed;

/**
 * One scan of a scan file as {@link ScanReader} finds it: its metadata under the keys of {@link ScanReader}.
 */
public class ScanInfo {
	private final PropertyMap metadata;

	public ScanInfo(PropertyMap metadata) {
		this.metadata = metadata;
	}

	public PropertyMap getMetadata() {
		return metadata;
	}
}
