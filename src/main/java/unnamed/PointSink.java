package unnamed;

import ranges.Vector32;

/**
 * Takes transformed points by index.
 */
public interface PointSink {
	void set(int index, Vector32 point);
}
