package unnamed;

import java.nio.file.Path;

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

	/** The project's folder; null or empty while it has none. */
	Path getDirectory();

	/** Whether every path is allowed, whatever the project's include and exclude patterns say. */
	boolean allowsAll();

	/** The folders the project reads its data from. */
	PathRegistry getPathRegistry();
}
