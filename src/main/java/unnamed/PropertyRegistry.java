package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

/** Reads shape specifications and builds the edge lines of shapes. */
public class PropertyRegistry {
	/** The {@code key=value} pairs of the specification, split at semicolons; null when it holds none. */
	public static PropertyMap lookup(String spec) {
		PropertyMap map = new PropertyMap();
		for (String part : spec.split(";")) {
			int at = part.indexOf('=');
			if (at > 0)
				map.put(part.substring(0, at).trim(), part.substring(at + 1).trim());
		}
		return map.isEmpty() ? null : map;
	}

	/**
	 * The line from (x1, y1, z1) to (x2, y2, z2) in the colour, wider when highlighted or selected; null for a line
	 * shorter than the least length.
	 */
	public static Shape3D createEdge(float x1, float y1, float z1, float x2, float y2, float z2, Color color,
			String label, boolean pickable, int pattern, boolean antialias, Validator view, boolean highlight,
			boolean selected, String style) {
		Point3f a = new Point3f(x1, y1, z1), b = new Point3f(x2, y2, z2);
		if (a.distance(b) < Tolerances.minLength)
			return null;
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, a);
		line.setCoordinate(1, b);
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(
				new Color3f((color != null ? color : Color.white).getRGBColorComponents(null)), ColoringAttributes.FASTEST));
		appearance.setLineAttributes(new LineAttributes(highlight || selected ? 3f : 1f, pattern, antialias));
		Shape3D shape = new Shape3D(line, appearance);
		shape.setName(label);
		shape.setPickable(pickable);
		return shape;
	}
}
