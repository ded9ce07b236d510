package unnamed;

import ranges.GeoPoint;

/**
 * Hears of the points that a marker panel's interaction picks in the scene view.
 */
public interface ViewListener {
	void onHandleSelected(Handle handle);

	void onPointSelected(GeoPoint point);

	void onPointMoved(GeoPoint point);

	/** The interaction ended. */
	void onReset();
}
