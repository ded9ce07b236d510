package unnamed;

import java.util.ArrayList;
import java.util.List;

import ranges.GeoPoint;

/**
 * The points of the scene that the user selected; one selection is active.
 */
public class Selection {
	private static Selection active;
	private final List<GeoPoint> elements = new ArrayList<>();

	public static Selection getActive() {
		return active;
	}

	public static void setActive(Selection selection) {
		active = selection;
	}

	public List<GeoPoint> getElements() {
		return elements;
	}
}
