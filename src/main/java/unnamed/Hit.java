package unnamed;

import ranges.GeoPoint;
import ranges.Matrix4;
import ranges.Tuple;

/** Where a ray meets a shape: the point and normal in the shape's local space, the shape's transform and colour. */
public class Hit {
	private GeoPoint localPoint;
	private final Tuple normal;
	private Matrix4 transform;
	private int normalCode;
	private int color;

	public Hit(GeoPoint localPoint, Tuple normal) {
		this.localPoint = localPoint;
		this.normal = normal;
	}

	public GeoPoint getLocalPoint() {
		return localPoint;
	}

	public void setLocalPoint(GeoPoint localPoint) {
		this.localPoint = localPoint;
	}

	/** The point in the world: the local point under the transform. */
	public GeoPoint getWorldPoint() {
		GeoPoint world = new GeoPoint(localPoint);
		if (transform != null)
			new ranges.Matrix(transform).transform(world);
		return world;
	}

	public Tuple getNormal() {
		return normal;
	}

	public void setNormalCode(int normalCode) {
		this.normalCode = normalCode;
	}

	public int getNormalCode() {
		return normalCode;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
