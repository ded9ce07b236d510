package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.junit.jupiter.api.Test;

import ranges.GeoPoint;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

class PrismShapeTest {
	private final Validator view = new Validator(800, ProjectionType.PERSPECTIVE,
			new Layer(new Vector32(0, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0), Math.PI / 4, Math.PI / 4, 0.1, 100));

	/** An L of three 1 by 1 squares on the ground, given clockwise (seen from above), extruded 2 up. */
	private static PrismShape prism() {
		PrismShape prism = new PrismShape();
		prism.buildPrism(List.of(new Point3(0, 0, 0), new Point3(0, 2, 0), new Point3(1, 2, 0), new Point3(1, 1, 0),
				new Point3(2, 1, 0), new Point3(2, 0, 0)), null, new ranges.Tuple(new Vector3(0, 0, 1)), 2, true);
		prism.refresh();
		return prism;
	}

	@Test
	void aPrismMeasuresDrawsAndStoresItsSolid() {
		PrismShape prism = prism();
		assertEquals(3, prism.getBaseArea(), 1e-6);
		assertEquals(6, prism.getVolume(), 1e-6);
		// two caps and walls 8 long and 2 high
		assertEquals(2 * 3 + 8 * 2, prism.getArea(), 1e-6);
		// the base area, as ReportExporter formats it
		assertEquals("3,0", prism.getValueMap().get(PrismProperty.AREAUV));
		// the winding was turned to run counter-clockwise round the up direction
		assertEquals(2, prism.getVertex(6 + 1, true).z, 1e-6);
		assertTrue(prism.containsPoint(0.5, 1.5, 1));
		assertFalse(prism.containsPoint(1.5, 1.5, 1));
		assertFalse(prism.containsPoint(0.5, 0.5, 2.5));
		// above the top, and beside a wall
		assertEquals(0.5, prism.getDistance(0.5, 1.5, 2.5), 1e-6);
		assertEquals(1, prism.getDistance(3, 0.5, 1), 1e-6);

		BranchGroup node = prism.createNode(view);
		// three edges a corner, and the faces in one shape
		assertEquals(3 * 6 + 1, node.numChildren());
		TriangleArray faces = (TriangleArray) ((Shape3D) node.getChild(3 * 6)).getGeometry(0);
		// four triangles of the caps, two a wall
		assertEquals(3 * (2 * 4 + 2 * 6), faces.getVertexCount());

		MeshData mesh = prism.buildShape(false, true, 0, 0, 1, false, false);
		assertEquals(12, mesh.vertices.length);
		assertEquals(6 + 2, mesh.groups.get(0).faces.size());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		prism.writeData(new WriteOptions().output(new DataWriter(bytes)));
		PrismShape read = new PrismShape();
		assertTrue(read.readData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals(6, read.getVolume(), 1e-6);
		assertEquals(2, read.getHeight(true), 1e-6);
	}

	@Test
	void anOutlineInALineRebuildsWithoutABaseFrame() {
		PrismShape prism = new PrismShape();
		// three corners in a line fit no plane, so the prism gets no base frame and its top stays on its base
		prism.setOutline(List.of(new Point3(0, 0, 0), new Point3(1, 0, 0), new Point3(2, 0, 0)), null);
		prism.refresh();
		assertEquals(new Point3(2, 0, 0), prism.getVertex(3 + 2, true));
	}

	@Test
	void onlyTheHeightCanBeSetAndOnlyAsALength() {
		PrismShape prism = prism();
		assertTrue(prism.setValue(PrismProperty.HEIGHT, new Quantity<>(LengthUnit.METRE, 3), false));
		assertEquals(9, prism.getVolume(), 1e-6);
		assertFalse(prism.setValue(PrismProperty.VOLUME, new Quantity<>(VolumeUnit.METRE3, 1), false));
		assertFalse(prism.setValue(PrismProperty.HEIGHT, new Quantity<>(AreaUnit.METRE2, 1), false));
		assertFalse(prism.setValue(PrismProperty.HEIGHT, "4", false));
		assertEquals(9, prism.getVolume(), 1e-6);
		assertEquals(Visibility.READ_ONLY, prism.getPropertyState(PrismProperty.AREA, null));
	}

	@Test
	void aRayFromAboveMeetsTheTopAndAClickPicksATopCorner() {
		PrismShape prism = prism();
		Hit hit = prism.intersect(new GeoPoint(0.5, 0.5, 10), new Vector3(0, 0, -1));
		assertEquals(2, hit.getWorldPoint().z, 1e-6);
		assertNull(prism.intersect(new GeoPoint(1.5, 1.5, 10), new Vector3(0, 0, -1)));

		Point2D corner = view.project(new Vector32(1, 2, 2));
		int index = prism.pickVertex((int) corner.getX(), (int) corner.getY(), view, null, 5);
		assertEquals(new Point3(1, 2, 2), prism.getVertex(index, true));
	}
}
