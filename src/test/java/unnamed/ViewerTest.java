/*
 * Builds Viewer instances with Viewer.create over a fixed scene config and a Validator of width
 * 800. It then checks which pages of ids 1 to 4096 they accept under the static threshold, the
 * mode they keep, and that a perspective view without a camera gives none.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ranges.Matrix;
import ranges.Vector3;
import ranges.Vector32;

class ViewerTest {
	/**
	 * Every call returns a new Matrix, whatever inverse is.
	 */
	private final Config2 scene = inverse -> new Matrix();

	private static Page3 page(long id) {
		return new Page3(id, Path.of("pages.bin"), 0, 1);
	}

	@AfterEach
	void resetThreshold() {
		// The threshold is static, so the 100 set by the tests is put back to 0 after each one.
		Viewer.setThreshold(0);
	}

	@Test
	void aPerspectiveViewShowsThePagesThatCoverEnoughPixels() {
		Layer camera = new Layer(new Vector32(), new Vector3(0, 0, -1), new Vector3(0, 1, 0), Math.PI / 4, Math.PI / 4, 0.1, 600);
		Validator view = new Validator(800, ProjectionType.PERSPECTIVE, camera);
		Viewer.setThreshold(100);
		Viewer viewer = Viewer.create(scene, view, null, 1.0, Viewer.defaultMode());
		assertEquals(Algorithm.HYBRID, viewer.mode());
		assertEquals(400, viewer.applyAsDouble(page(1)), 1e-9);
		assertSame(view, viewer.resolve(page(8)).getView());
		assertTrue(viewer.test(page(64)));
		assertFalse(viewer.test(page(512)));
		viewer.setEnabled(false);
		assertFalse(viewer.test(page(1)));
	}

	@Test
	void anOrthographicViewFitsTheRootToItsWidth() {
		Viewer.setThreshold(100);
		Viewer viewer = Viewer.create(scene, new Validator(800, ProjectionType.ORTHOGRAPHIC, null), null, 1.0, Algorithm.LEGACY);
		assertTrue(viewer.test(page(512)));
		assertFalse(viewer.test(page(4096)));
		// withSettings gives a viewer with the new mode, while the one built here had LEGACY.
		assertEquals(Algorithm.HYBRID, viewer.withSettings(null, Algorithm.HYBRID).mode());
	}

	@Test
	void aPerspectiveViewWithoutACameraGivesNoViewer() {
		assertNull(Viewer.create(scene, new Validator(800, ProjectionType.PERSPECTIVE, null), null, 1.0, Algorithm.HYBRID));
	}
}
