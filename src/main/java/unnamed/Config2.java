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

	/** The folder that the configuration's relative paths start from: the data root. */
	default Path getRootDir() {
		return DataDirectories.rootDir;
	}
}
