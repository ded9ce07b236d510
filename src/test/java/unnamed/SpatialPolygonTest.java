package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/** The zone's kind names are hidden (all ""), so every zone is a box. */
class SpatialPolygonTest {
	private final Validator view = new Validator(800, ProjectionType.PERSPECTIVE,
			new Layer(new Vector32(0, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0), Math.PI / 4, Math.PI / 4, 0.1, 100));

	/** A fitted 2 by 1 box zone, 0.5 deep, on the world frame. */
	private static SpatialPolygon zone() throws IOException {
		ElementStream stream = new ElementStream("zone", "", true, new double[] { 2, 1, 0, 0.5, 0, 2, 1 },
				new double[][] { { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, { 0, 0, 0, 1, 0, 0, 0, 1, 0 } }, true,
				new float[][] { { -1, -0.5f, 0 }, { 1, -0.5f, 0 }, { 1, 0.5f, 0 }, { -1, 0.5f, 0 } });
		Catalog catalog = new Catalog(null);
		catalog.put("zone", new PropertyMap());
		SpatialPolygon zone = new SpatialPolygon(null, catalog);
		assertTrue(zone.readData(new DataInputStream(new ByteArrayInputStream(stream.bytes.toByteArray())), null, null));
		return zone;
	}

	@Test
	void aBoxZoneDrawsItsSolidAndOutlinesAndMeasuresItsPoints() throws IOException {
		SpatialPolygon zone = zone();
		assertEquals(2, zone.getEffectiveLengthU(), 1e-6);
		assertEquals(new Vector32(0, 0, 0), zone.frameAt(1).getOrigin());
		assertEquals("2.000", zone.getValueMap().get(ZoneProperty.LENGTH_U));
		// the centre is shown under the keys the sheet lists
		assertTrue(zone.getDirectionKeys().keySet().containsAll(zone.getValueMap().keySet()));
		// below the middle of the top face, inside the box
		assertEquals(-0.25, zone.getShapeNode().surfaceDistance(0, 0, -0.25), 1e-9);
		assertEquals(0.25, zone.getDistance(0, 0, -0.25), 1e-6);

		BranchGroup scene = new BranchGroup();
		zone.render3D(scene, view, new SceneContext());
		// the box without its top and bottom, its base outline, its axes and its fitted outline
		assertEquals(4, ((ShapeGroup) scene.getChild(0)).numChildren());
		assertEquals(4, scene.numChildren());
	}

	@Test
	void draggingACornerRefitsTheZone() throws IOException {
		SpatialPolygon zone = zone();
		Point2D corner = view.project(new Vector32(1, 0.5, 0));
		zone.setSelectedIndex(zone.pickVertex((int) corner.getX(), (int) corner.getY(), view, null, 5));
		assertEquals(2, zone.getSelectedIndex());

		Point2D target = view.project(new Vector32(2, 0.5, 0));
		assertTrue(zone.handleClick(Preferences.getInstance(), view, new Viewport(800, 800), (int) target.getX(),
				(int) target.getY(), null, true, null));
		assertTrue(zone.getPoints().get(2).epsilonEquals(new Point3(2, 0.5f, 0), 0.03f), zone.getPoints().toString());
		assertEquals(Math.sqrt(2), zone.getEffectiveLengthV(), 0.03);
	}
}
