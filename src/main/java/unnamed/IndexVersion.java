package unnamed;

/**
 * The versions of an archive's index.
 */
public enum IndexVersion {
	/** The index of entries named by image flags. */
	LOCATOR_V1
}
