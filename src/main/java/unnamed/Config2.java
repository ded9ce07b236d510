package unnamed;

import java.nio.file.Path;

import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Position;
import ranges.Vector3;
import ranges.Vector32;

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
	 * The key of this configuration, as file names carry it: the name of its folder by default.
	 *
	 * @param normalized true for a key fit to be part of a file name
	 */
	default String getKey(boolean normalized) {
		String key = String.valueOf(getDirectory().getFileName());
		return normalized ? Defaults.normalize(key) : key;
	}

	/** Whether every path is allowed, whatever the project's include and exclude patterns say: no, by default. */
	default boolean allowsAll() {
		return false;
	}

	/** The folders the project reads its data from. */
	default PathRegistry getPathRegistry() {
		return PathRegistry.of(this);
	}

	/** The first part of the configuration's label: its key. */
	default String getMajor() {
		return getKey(false);
	}

	/** The second part of the configuration's label: none by default. */
	default String getMinor() {
		return "";
	}

	/** Same as {@link #getDirectory()}. */
	default Path getRootDir() {
		return getDirectory();
	}

	/** The reference planes of the configuration, each as its frame; null when it defines none (the default). */
	default java.util.List<Matrix> getPlanes() {
		return null;
	}

	/** The folder that holds the project: the data folder unless the configuration has its own. */
	default Path getDirectory() {
		return Defaults.getInstance().getDataPath();
	}

	/** The name of the project's folder of settings, inside {@link #getDirectory()}: that folder itself by default. */
	default String getFolderName() {
		return ".";
	}

	/** The point in the display frame: taken through the inverse transform when toDisplay, else as it is. */
	default Vector32 toDisplayPoint(Position point, boolean toDisplay) {
		Vector32 p = new Vector32(point.xValue(), point.yValue(), point.zValue());
		if (toDisplay)
			getTransform(true).transform(p);
		return p;
	}

	/** The world point (x, y, z) in the display frame (taken through the inverse transform when toDisplay). */
	default GeoPoint toDisplay(double x, double y, double z, boolean toDisplay) {
		return new GeoPoint(toDisplayPoint(new Vector32(x, y, z), toDisplay));
	}

	/** The display point (x, y, z) in the world frame (taken through the transform when fromDisplay). */
	default GeoPoint fromDisplay(double x, double y, double z, boolean fromDisplay) {
		Vector32 p = new Vector32(x, y, z);
		if (fromDisplay)
			getTransform(false).transform(p);
		return new GeoPoint(p);
	}

	/** The direction in the display frame, as {@link #toDisplayPoint} but without the translation. */
	default Vector3 toDisplayVector(Position direction, boolean toDisplay) {
		Vector3 d = new Vector3(direction.xValue(), direction.yValue(), direction.zValue());
		if (toDisplay)
			getTransform(true).transform(d);
		return d;
	}

	/** The vector through this configuration's transform, or its inverse; its translation left out. */
	default Vector3 convert(Vector3 vector, boolean inverse) {
		Vector3 v = new Vector3(vector);
		getTransform(inverse).transform(v);
		return v;
	}

	/** Flow-guard static: a value that only steers the callers' control flow. Only its setter is called. */
	/** The vector in the frame of {@code configuration} (its rotation and scale); the catalog's frame is the display's. */
	static Vector3 convert(Vector3 vector, Configuration configuration, Catalog catalog) {
		Vector3 v = new Vector3(vector);
		if (configuration != null && configuration.getTransform() != null) {
			configuration.getTransform().transform(v);
		}
		return v;
	}

	/** The transform of the configuration's frame (or its inverse); the identity without a configuration. */
	static Matrix toMatrix(Preset preset, Config2 config, boolean inverse) {
		return config == null ? AngleUtil.newMatrix() : new Matrix(config.getTransform(inverse));
	}

	/** The world point in the configuration's display frame; the point itself without a configuration. */
	static Vector32 toDisplayCoordinates(Vector32 point, Config2 config, Preset preset) {
		return config == null ? new Vector32(point) : config.toDisplayPoint(point, true);
	}

	/** The display point in the world frame of the configuration; the point itself without a configuration. */
	static Vector32 fromDisplayCoordinates(Vector32 point, Preset preset, Config2 config) {
		return config == null ? new Vector32(point) : new Vector32(config.fromDisplay(point.x, point.y, point.z, true));
	}

	static void process(Config2[] value) {
	}
}
