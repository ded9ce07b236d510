package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A local coordinate frame in the world: an origin and three orthonormal axes.
 */
public class LocalFrame {
	private Vector32 origin;
	private Vector3 firstAxis;
	private Vector3 secondAxis;
	private Vector3 thirdAxis;

	/** The world frame: origin 0, axes x, y and z. */
	public LocalFrame() {
		this(new Vector32(), new Vector3(1, 0, 0), new Vector3(0, 1, 0));
	}

	/** A copy of frame. */
	public LocalFrame(LocalFrame frame) {
		this(frame.origin, frame.firstAxis, frame.secondAxis);
	}

	/** The frame at origin whose first axis is first and whose second lies in the plane of first and second. */
	public LocalFrame(Vector32 origin, Vector3 first, Vector3 second) {
		this.origin = new Vector32(origin);
		setAxes(first, second, false, false);
	}

	/**
	 * Turns the frame so that its first axis is first and its second lies in the plane of first and second; each
	 * flag turns the frame half round the other axis first.
	 */
	public void setAxes(Tuple3d first, Tuple3d second, boolean flipFirst, boolean flipSecond) {
		firstAxis = new Vector3(first);
		firstAxis.normalize();
		Vector3 other = new Vector3(second);
		if (flipFirst)
			firstAxis.negate();
		if (flipSecond)
			other.negate();
		thirdAxis = new Vector3();
		thirdAxis.cross(firstAxis, other);
		thirdAxis.normalize();
		secondAxis = new Vector3();
		secondAxis.cross(thirdAxis, firstAxis);
	}

	public void setAxes(Tuple3f first, Tuple3f second, boolean flipFirst, boolean flipSecond) {
		setAxes(new Vector3(first), new Vector3(second), flipFirst, flipSecond);
	}

	public void setOrigin(Tuple3d origin) {
		this.origin = new Vector32(origin);
	}

	public void setOrigin(Tuple3f origin) {
		this.origin = new Vector32(origin);
	}

	public void setOriginPoint(Point3 origin) {
		this.origin = new Vector32(origin);
	}

	public Vector32 getOrigin() {
		return origin;
	}

	/** The origin in single precision. */
	public Point3 getCenter() {
		return new Point3(origin);
	}

	public Vector3 getFirstAxis() {
		return firstAxis;
	}

	public Vector3 getSecondAxis() {
		return secondAxis;
	}

	public Vector3 getThirdAxis() {
		return thirdAxis;
	}

	public Tuple getXAxis() {
		return new Tuple(new Vector3(firstAxis));
	}

	public Tuple getYAxis() {
		return new Tuple(new Vector3(secondAxis));
	}

	public Tuple getZAxis() {
		return new Tuple(new Vector3(thirdAxis));
	}

	/** The normal of the frame's plane: its third axis. */
	public Vector3 getDirection() {
		return new Vector3(thirdAxis);
	}

	/** The world vector of the local vector (x, y, z). */
	public Vector3 vectorOf(double x, double y, double z) {
		return new Vector3(firstAxis.x * x + secondAxis.x * y + thirdAxis.x * z,
				firstAxis.y * x + secondAxis.y * y + thirdAxis.y * z, firstAxis.z * x + secondAxis.z * y + thirdAxis.z * z);
	}

	/** The world point of the local point (x, y, z). */
	public Vector32 pointOf(double x, double y, double z) {
		Vector32 point = new Vector32(origin);
		point.add(vectorOf(x, y, z));
		return point;
	}

	/** The local coordinates of the world point. */
	public Vector32 toLocal(Tuple3d point) {
		Vector3 d = new Vector3(point);
		d.sub(origin);
		return new Vector32(d.dot(firstAxis), d.dot(secondAxis), d.dot(thirdAxis));
	}

	/** The local components of the world vector (x, y, z). */
	public Vector3 toLocal(double x, double y, double z) {
		Vector3 v = new Vector3(x, y, z);
		return new Vector3(v.dot(firstAxis), v.dot(secondAxis), v.dot(thirdAxis));
	}

	/** The first local coordinate of the world point (x, y, z). */
	public double localX(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).x;
	}

	public double localY(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).y;
	}

	/** Turns the frame half round its first axis: its second and third axes point the other way. */
	public void flip() {
		secondAxis.negate();
		thirdAxis.negate();
	}

	public Point3 toLocalPoint(Tuple3f point) {
		return new Point3(toLocal(new Vector32(point)));
	}

	/** The length of the world vector (x, y, z) in the frame's plane (its part along the normal left out). */
	public double measure(double x, double y, double z) {
		Vector3 v = new Vector3(x, y, z);
		return Math.hypot(v.dot(firstAxis), v.dot(secondAxis));
	}

	/**
	 * The four corners of the width by height rectangle in the frame's plane centred at the local point (x, y, z),
	 * counter-clockwise from the corner at minus half width and minus half height.
	 */
	public List<Point3> quadCorners(double x, double y, double z, double width, double height) {
		List<Point3> corners = new ArrayList<>();
		corners.add(new Point3(pointOf(x - width / 2, y - height / 2, z)));
		corners.add(new Point3(pointOf(x + width / 2, y - height / 2, z)));
		corners.add(new Point3(pointOf(x + width / 2, y + height / 2, z)));
		corners.add(new Point3(pointOf(x - width / 2, y + height / 2, z)));
		return corners;
	}

	/**
	 * Whether other lies in this frame's plane: their normals are parallel within cosLimit (the least |cosine|)
	 * and other's origin is within distance of the plane.
	 */
	public boolean isAligned(LocalFrame other, double cosLimit, double distance) {
		return Math.abs(thirdAxis.dot(other.thirdAxis)) >= cosLimit && Math.abs(toLocal(other.origin).z) <= distance;
	}

	/** Makes this frame a copy of frame. */
	public void setFrame(LocalFrame frame) {
		origin = new Vector32(frame.origin);
		firstAxis = new Vector3(frame.firstAxis);
		secondAxis = new Vector3(frame.secondAxis);
		thirdAxis = new Vector3(frame.thirdAxis);
	}

	/** The transform from the frame's coordinates to the world's. */
	public ranges.Matrix4 toMatrix() {
		ranges.Matrix4 m = new ranges.Matrix4();
		m.setIdentity();
		m.setColumn(0, (float) firstAxis.x, (float) firstAxis.y, (float) firstAxis.z, 0);
		m.setColumn(1, (float) secondAxis.x, (float) secondAxis.y, (float) secondAxis.z, 0);
		m.setColumn(2, (float) thirdAxis.x, (float) thirdAxis.y, (float) thirdAxis.z, 0);
		m.setColumn(3, (float) origin.x, (float) origin.y, (float) origin.z, 1);
		return m;
	}

	/**
	 * Where the ray meets the width by height rectangle in the frame's plane that runs from the origin along the
	 * first and second axes; null when it misses, runs along the plane, or (when nearest) meets it behind its start.
	 */
	public Hit intersectSide(Tuple3d start, Vector3 direction, boolean nearest, double width, double height) {
		Vector32 a = toLocal(start);
		Vector3 d = toLocal(direction.x, direction.y, direction.z);
		if (Math.abs(d.z) < 1e-12)
			return null;
		double t = -a.z / d.z;
		double x = a.x + t * d.x, y = a.y + t * d.y;
		if ((nearest && t < 0) || x < 0 || x > width || y < 0 || y > height)
			return null;
		return new Hit(new ranges.GeoPoint(pointOf(x, y, 0)), new Tuple(thirdAxis));
	}

	/**
	 * Turns the frame so that its third axis (its normal) points along direction, its first axis square to it; the
	 * flag is for callers that pass unit directions (the direction is normalized either way).
	 */
	public void setAxis(ranges.Position direction, boolean unit) {
		Vector3 third = new Vector3(direction.xValue(), direction.yValue(), direction.zValue());
		third.normalize();
		Vector3 helper = Math.abs(third.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
		Vector3 first = new Vector3();
		first.cross(helper, third);
		first.normalize();
		firstAxis = first;
		thirdAxis = third;
		secondAxis = new Vector3();
		secondAxis.cross(thirdAxis, firstAxis);
	}

	/** The third local coordinate of the world point (x, y, z): how far along the normal it lies. */
	public double localZ(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).z;
	}

	/** The world direction of the local direction (x, y, z). */
	public Tuple toWorldDirection(double x, double y, double z) {
		return new Tuple(vectorOf(x, y, z));
	}
}
