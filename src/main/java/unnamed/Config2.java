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

	/**
	 * The key of this configuration, as file names carry it.
	 *
	 * @param normalized true for a key fit to be part of a file name
	 */
	String getKey(boolean normalized);
}
