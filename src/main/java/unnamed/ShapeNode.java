package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A solid that a scene element shows in the 3D view (a box or a cylinder): its faces, how they are drawn, the
 * distance of points to its surface and where rays meet it.
 */
public abstract class ShapeNode {
	protected final Config2 converter;
	/** The faces as loops of world points */
	protected final List<Point3[]> faces = new ArrayList<>();
	private boolean visible;
	private String material = "";
	private Color color = Color.white;
	private String name = "";
	/** The branch built by {@link #createScene}; null before. */
	public ShapeGroup group;

	protected ShapeNode(ShapeNode parent, Config2 converter) {
		this.converter = converter;
	}

	/** Builds the faces anew from the shape's sizes. */
	public abstract void rebuild();

	/** The distance from the point to the surface: negative inside. */
	public abstract double surfaceDistance(double x, double y, double z);

	/** Where the ray from start along direction first meets the solid; null when it misses. */
	public abstract RayHit intersect(Vector32 start, Vector3 direction);

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The material's name; lit when lit. */
	public void setMaterial(String material, boolean lit) {
		this.material = material;
	}

	public void setColor(Color color, boolean ambient, boolean specular) {
		this.color = color;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Builds the branch that shows the faces, when the shape is visible, into {@link #group}. */
	public ShapeNode createScene(Validator view, Element2 owner) {
		group = new ShapeGroup();
		group.setName(name);
		if (!visible)
			return this;
		Appearance look = new Appearance();
		Color3f c = new Color3f(color.getRGBColorComponents(null));
		look.setColoringAttributes(new ColoringAttributes(c, ColoringAttributes.NICEST));
		look.setMaterial(new Material(c, new Color3f(), c, new Color3f(), 16f));
		look.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		for (Point3[] face : faces) {
			TriangleFanArray fan = new TriangleFanArray(face.length, TriangleFanArray.COORDINATES,
					new int[] { face.length });
			fan.setCoordinates(0, face);
			Shape3D shape = new Shape3D(fan, look);
			shape.setName(material);
			group.addChild(shape);
		}
		return this;
	}

	/** The world bounds of the faces. */
	public FrameBounds getBounds() {
		FrameBounds bounds = new FrameBounds();
		for (Point3[] face : faces)
			bounds.include(java.util.Arrays.asList(face));
		return bounds;
	}
}
