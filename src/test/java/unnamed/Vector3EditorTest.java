/*
 * Checks that a Vector3Editor set to a point returns it and tells its listeners, and that setting
 * null reads back as new GeoPoint().
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ranges.GeoPoint;

class Vector3EditorTest {
	@Test
	void settingAPointTellsTheListenersAndNullSetsZero() {
		ResourceLocator.setBasePath("icons/"); // the lock icons' names are hidden, and an empty one stops the editor
		Vector3Editor editor;
		try {
			editor = new Vector3Editor("offset");
		} finally {
			// In finally, so the empty base path is restored even if the constructor throws.
			ResourceLocator.setBasePath("");
		}
		List<GeoPoint> heard = new ArrayList<>();
		editor.addListener(heard::add);
		editor.setValue(new GeoPoint(1.5, -2, 0.25));
		assertEquals(new GeoPoint(1.5, -2, 0.25), editor.getValue());
		assertEquals(new GeoPoint(1.5, -2, 0.25), heard.get(heard.size() - 1));
		editor.setValue(null);
		assertEquals(new GeoPoint(), editor.getValue());
	}
}
