package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;

import ranges.Point3;

/**
 * Draws polygons of points into a view's scene graph.
 */
public class PolygonRenderer {
	/**
	 * Adds the polygon through points (closed back to the first when closed) in color; dashed and width (pixels, 0
	 * for one) set the line, wide doubles it. The shape is named label, followed by measure when measured.
	 */
	public static void addPolygon(BranchGroup group, List<Point3> points, Color color, String label, boolean closed,
			boolean dashed, float width, boolean wide, Validator view, boolean marked, boolean measured,
			String measure) {
		if (points == null || points.size() < 2)
			return;
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray lines = new LineStripArray(count, LineStripArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++)
			lines.setCoordinate(i, points.get(i % points.size()));
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(
				new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.FASTEST));
		appearance.setLineAttributes(new LineAttributes(Math.max(1, width) * (wide ? 2 : 1),
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, false));
		Shape3D shape = new Shape3D(lines, appearance);
		shape.setName(measured ? label + measure : label);
		group.addChild(shape);
	}
}
