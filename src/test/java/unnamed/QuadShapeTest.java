/*
 * These tests read a quad shape from a hand-written element stream, fit it to its target frame,
 * and then check its corners, its property values, its 3D geometry and its vertex picking through
 * a perspective view. One test drags a corner with a click, which moves the corner only while a
 * session interaction is running. Another writes the fitted quad and reads it back, and shows that
 * a stream cut short is refused. Each test starts from the same unfitted bytes, read with a
 * catalogue that holds a "quad" entry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

class QuadShapeTest {
	/**
	 * The stream names its element "quad", and the constructor registers an empty property map
	 * under that key.
	 */
	private final Catalog catalog = new Catalog(null);

	QuadShapeTest() {
		catalog.put("quad", new PropertyMap());
	}

	/** A 2 by 1 quad on the world frame, not yet fitted, whose target is turned half round at x = 5. */
	private static byte[] unfittedQuad() throws IOException {
		// The second frame has its origin at x = 5 and both axes reversed, which is the half turn
		// of the target.
		ElementStream stream = new ElementStream("quad", "", false, new double[] { 2, 1, 0.1, 0, 0.01, 2, 1 },
				new double[][] { { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, { 5, 0, 0, -1, 0, 0, 0, -1, 0 } }, false, new float[0][]);
		stream.out.writeInt(1);
		stream.out.writeBoolean(true);
		return stream.bytes.toByteArray();
	}

	private QuadShape read(byte[] data) {
		QuadShape quad = new QuadShape(null, catalog);
		// readData returns false on a stream it cannot read, so every helper read must succeed.
		assertTrue(quad.readData(new DataInputStream(new ByteArrayInputStream(data)), null, null));
		return quad;
	}

	@Test
	void aQuadFitsToItsTargetAndDrawsItsBox() throws IOException {
		QuadShape quad = read(unfittedQuad());
		assertFalse(quad.isPlaced());
		// unfitted, the quad is the rectangle on its base frame
		assertEquals(2, quad.getDistance(0, 0, 2), 1e-6);

		// Fitted to the target, the 2 by 1 rectangle centres on (5, 0): x runs from 5 - 1 to 5 + 1
		// and y from -0.5 to 0.5.
		quad.fitToFrame(quad.getTargetFrame(), 0, 0);
		// the target's corners, taken from the one nearest to the quad's first corner
		assertEquals(Arrays.asList(new Point3(4, -0.5f, 0), new Point3(6, -0.5f, 0), new Point3(6, 0.5f, 0),
				new Point3(4, 0.5f, 0)), quad.getPoints());
		assertEquals(1, quad.getValidity());
		assertEquals(new Vector32(5, 0, 0), quad.frameAt(1).getOrigin());
		// the property sheet shows the fitted centre, axes and sizes
		java.util.Map<Option, String> values = quad.getValueMap();
		// The sheet gives values as text with three decimals, so the centre x of 5 reads "5.000"
		// and the width of 2 reads "2.000".
		assertEquals("5.000", values.get(CommonKey.CENTER_X));
		assertEquals("1.000", values.get(QuadKey.DIR_X_X));
		assertEquals("2.000", values.get(QuadKey.WIDTH));
		assertEquals(15, quad.getDirectionKeys().size());

		BranchGroup scene = new BranchGroup();
		quad.render3D(scene, null, new SceneContext());
		// The first child is a Shape3D whose QuadArray starts at the first fitted corner, (4,
		// -0.5, 0).
		QuadArray faces = (QuadArray) ((Shape3D) scene.getChild(0)).getGeometry();
		Point3 corner = new Point3();
		faces.getCoordinate(0, corner);
		assertEquals(new Point3(4, -0.5f, 0), corner);
		assertEquals(2, scene.numChildren());

		// The camera stands at (5, 0, 10) above the quad's centre and looks down the negative z
		// axis with y up.
		Layer camera = new Layer(new Vector32(5, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0), Math.PI / 4,
				Math.PI / 4, 0.1, 100);
		Validator view = new Validator(800, ProjectionType.PERSPECTIVE, camera);
		Point2D pixel = view.project(new Vector32(6, 0.5, 0));
		// Corner (6, 0.5, 0) is the third point, index 2, and its projected pixel picks it; the
		// pixel (0, 0) is far from every corner and gives -1.
		assertEquals(2, quad.pickVertex((int) pixel.getX(), (int) pixel.getY(), view, null, 5));
		assertEquals(-1, quad.pickVertex(0, 0, view, null, 5));
	}

	@Test
	void aCornerIsDraggedOnlyWhileAnInteractionRuns() throws IOException {
		QuadShape quad = read(unfittedQuad());
		quad.fitToFrame(quad.getTargetFrame(), 0, 0);
		// Corner 2, at (6, 0.5, 0), is the one the clicks try to move.
		quad.setSelectedIndex(2);
		Layer camera = new Layer(new Vector32(5, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0), Math.PI / 4,
				Math.PI / 4, 0.1, 100);
		Validator view = new Validator(800, ProjectionType.PERSPECTIVE, camera);
		Point2D pixel = view.project(new Vector32(6.5, 1, 0));
		Viewport viewport = new Viewport(800, 800);
		Preferences prefs = Preferences.getInstance();

		// No interaction is running, so the click is refused and corner 2 stays where it was.
		assertFalse(quad.handleClick(prefs, view, viewport, (int) pixel.getX(), (int) pixel.getY(), null, true, null));
		assertEquals(new Point3(6, 0.5f, 0), quad.getPoints().get(2));

		Session.current().start(new PointSelector(), null, null);
		try {
			assertTrue(quad.handleClick(prefs, view, viewport, (int) pixel.getX(), (int) pixel.getY(), null, true, null));
		} finally {
			Session.current().setActive(true);
		}
		// The pixel was cut to whole numbers, so the dragged corner lands only near (6.5, 1, 0);
		// 0.03 allows for that rounding.
		assertTrue(quad.getPoints().get(2).epsilonEquals(new Point3(6.5f, 1, 0), 0.03f), quad.getPoints().toString());
	}

	@Test
	void aWrittenQuadReadsBackAndABrokenStreamIsRefused() throws IOException {
		QuadShape quad = read(unfittedQuad());
		quad.fitToFrame(quad.getTargetFrame(), 0, 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The fitted quad is written with the same reader's format, so the copy must give the same
		// corners, validity and target origin.
		quad.writeData(new WriteOptions().output(new DataWriter(bytes)));

		QuadShape copy = read(bytes.toByteArray());
		assertEquals(quad.getPoints(), copy.getPoints());
		assertEquals(1, copy.getValidity());
		assertEquals(quad.frameAt(1).getOrigin(), copy.frameAt(1).getOrigin());

		// Cutting the stream to 40 bytes ends it before the data is complete, and readData answers
		// false.
		byte[] broken = Arrays.copyOf(bytes.toByteArray(), 40);
		assertFalse(new QuadShape(null, catalog).readData(new DataInputStream(new ByteArrayInputStream(broken)), null, null));
	}
}
