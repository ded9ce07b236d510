package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Tuple3d;

import ranges.Vector3;
import ranges.Vector32;

/**
 * The state of a scene view: its width in pixels, its projection and, for a perspective view, its camera frustum.
 */
public class Validator {
	/** The colours of the colour schemes, by scheme: normal, selected, selected vertex. */
	private static final Color[][] SCHEMES = { { Color.white, Color.yellow, Color.orange },
			{ Color.green, Color.yellow, Color.red }, { Color.cyan, Color.magenta, Color.red } };

	private final int width;
	private final ProjectionType projectionType;
	private final Layer layer;

	public Validator(int width, ProjectionType projectionType, Layer layer) {
		this.width = width;
		this.projectionType = projectionType;
		this.layer = layer;
	}

	public int getWidth() {
		return width;
	}

	/** The view's height in pixels: its frustum's, or its width when it has none. */
	public int getHeight() {
		return layer == null ? width : layer.heightFor(width);
	}

	public ProjectionType projectionType() {
		return projectionType;
	}

	/** The camera frustum that shows scene; null when the view has none. */
	public Layer layerFor(Config2 scene) {
		return layer;
	}

	/** Pixels per unit of length (at distance 1 in a perspective view). */
	public double getScale() {
		return layer == null ? width : layer.scaleFor(width);
	}

	/** The pixel that shows the world point; null when the view has no camera or the point is behind it. */
	public Point2D project(Tuple3d point) {
		if (layer == null)
			return null;
		Vector3 d = new Vector3(point);
		d.sub(layer.eye());
		Vector3 forward = layer.vector();
		Vector3 up = layer.up();
		Vector3 right = new Vector3();
		right.cross(forward, up);
		double depth = d.dot(forward);
		double scale = getScale();
		if (projectionType == ProjectionType.PERSPECTIVE) {
			if (depth <= 0)
				return null;
			scale /= depth;
		}
		return new Point2D.Double(width / 2.0 + scale * d.dot(right), getHeight() / 2.0 - scale * d.dot(up));
	}

	/** The two ends of the ray through pixel (x, y) at depths 1 and far, in a view of width by height pixels. */
	public Vector32[] rayAt(double x, double y, double width, double height, double far) {
		Vector3 forward = layer.vector();
		Vector3 up = layer.up();
		Vector3 right = new Vector3();
		right.cross(forward, up);
		double scale = layer.scaleFor((int) width);
		Vector3 offset = new Vector3(right);
		offset.scale((x - width / 2) / scale);
		offset.scaleAdd(-(y - height / 2) / scale, up, offset);
		Vector32 start = layer.eye();
		Vector32 end = layer.eye();
		if (projectionType == ProjectionType.PERSPECTIVE) {
			Vector3 direction = new Vector3(forward);
			direction.add(offset);
			start.add(direction);
			end.scaleAdd(far, direction, end);
		} else {
			start.add(offset);
			end.add(offset);
			end.scaleAdd(far, forward, end);
		}
		return new Vector32[] { start, end };
	}

	/** The colour vector of a vertex in state drawn in style. */
	public static ranges.Vec3 styleFor(VertexState state, String style, Color fallback, Validator view) {
		return new ranges.Vec3(colorFor(state, style, 0, fallback, view));
	}

	/** The colour of a vertex in state in the colour scheme; fallback, or white, for a state that has none. */
	public static Color colorFor(VertexState state, String name, int scheme, Color fallback, Validator view) {
		Color[] colors = SCHEMES[Math.floorMod(scheme, SCHEMES.length)];
		switch (state) {
		case SELECTED:
			return colors[1];
		case SELECTED_VERTEX:
			return colors[2];
		default:
			return fallback != null ? fallback : colors[0];
		}
	}

	/** The view's name: its projection's. */
	public String getViewName() {
		return projectionType == null ? "" : projectionType.name();
	}

	/** The point that the view looks from, or fallback when it has no camera. */
	public Vector32 getCursorPoint(Vector32 fallback) {
		return layer == null ? fallback : layer.eye();
	}

	/** The view's transform: its scale, about the origin. */
	public Transform3D getTransform() {
		Transform3D transform = new Transform3D();
		transform.setScale(getScale());
		return transform;
	}
}
