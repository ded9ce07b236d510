package unnamed;

import ranges.Matrix;

/**
 * A project configuration: the coordinate frame that its objects are placed in.
 */
public interface Config2 {

	/**
	 * The transform of this configuration's frame.
	 *
	 * @param inverse true for the inverse transform
	 */
	Matrix getTransform(boolean inverse);

	/** The reference planes of the configuration, each as its frame; null when it defines none (the default). */
	default java.util.List<Matrix> getPlanes() {
		return null;
	}
}
