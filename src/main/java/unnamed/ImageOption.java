package unnamed;

/**
 * A kind of derived image of a layer ({@link Layer4#variantPath}).
 */
public enum ImageOption {
	/** The depth image. */
	DEPTH
}
