package unnamed;

/**
 * A source that is not local and is kept in the cloud.
 */
public interface DefaultSource extends Source {

	@Override
	default boolean isLocal() {
		return false;
	}
	
	@Override
	default StorageKind getLocation() {
		return StorageKind.CLOUD;
	}

}
