package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Vector and number helpers.
 */
public class VectorMath {

	/** Decimals kept by {@link #round(double)}: below them single-precision noise begins. */
	private static final int DECIMALS = 6;

	/** {@code value} rounded to {@value #DECIMALS} decimals, without a negative zero. */
	public static double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		double rounded = BigDecimal.valueOf(value).setScale(DECIMALS, RoundingMode.HALF_UP).doubleValue();
		return rounded == 0.0 ? 0.0 : rounded;
	}

	/** The vector a new value starts from: zero. */
	public static ranges.Vector3 defaultVector() {
		return new ranges.Vector3();
	}

	public static double distance(ranges.Position a, ranges.Position b) {
		return Math.sqrt(Math.pow(a.xValue() - b.xValue(), 2) + Math.pow(a.yValue() - b.yValue(), 2)
				+ Math.pow(a.zValue() - b.zValue(), 2));
	}

	/** The unit direction from a to b; null when they are one point. */
	public static ranges.Tuple direction(ranges.Point3 a, ranges.Point3 b) {
		return Geom.direction(a, b);
	}

	public static ranges.Point3 midpoint(ranges.Point3 a, ranges.Point3 b) {
		return Geom.midpoint(a, b);
	}

	/** The direction less its part along the unit normal; turned to point the other way when flip. */
	public static ranges.Vector3 projectOntoPlane(ranges.Position direction, ranges.Vector3 normal, boolean flip) {
		ranges.Vector3 v = new ranges.Vector3(direction.xValue(), direction.yValue(), direction.zValue());
		v.scaleAdd(-v.dot(normal), normal, v);
		if (flip)
			v.negate();
		return v;
	}

	/** The point turned by rotation about from, then moved from from to to. */
	public static ranges.Vector32 transformPoint(org.jogamp.vecmath.Matrix3d rotation, org.jogamp.vecmath.Tuple3d from,
			org.jogamp.vecmath.Tuple3f point, org.jogamp.vecmath.Tuple3d to) {
		ranges.Vector3 d = new ranges.Vector3(point);
		d.sub(from);
		rotation.transform(d);
		ranges.Vector32 result = new ranges.Vector32(to);
		result.add(d);
		return result;
	}

	/** The vector from {@code from} to {@code to}. */
	public static ranges.Vector3 difference(org.jogamp.vecmath.Tuple3d from, org.jogamp.vecmath.Tuple3d to) {
		ranges.Vector3 v = new ranges.Vector3();
		v.sub(to, from);
		return v;
	}

	/** The vector from {@code from} to {@code to}. */
	public static ranges.Vector3 difference(ranges.GeoPoint from, ranges.GeoPoint to) {
		ranges.Vector3 v = new ranges.Vector3();
		v.sub(to, from);
		return v;
	}

	/** A panorama's rotation (radians, half a turn at the image's centre) in degrees, as the dialogs show it. */
	public static double displayValue(double rotation) {
		return Math.toDegrees(rotation);
	}

	/** The turn about the vertical axis of a panorama rotated by {@code rotation}: none at the image's centre. */
	public static double rotationAngle(double rotation) {
		return rotation - Math.PI;
	}

	/** The unit direction from a to b; null when they are one point. */
	public static ranges.Vector3 direction(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		ranges.Vector3 d = difference(a, b);
		if (d.lengthSquared() == 0)
			return null;
		d.normalize();
		return d;
	}

	public static ranges.Vector32 midpoint(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		ranges.Vector32 m = new ranges.Vector32();
		m.interpolate(a, b, 0.5);
		return m;
	}

	/** The vector from {@code from} to {@code to}. */
	public static ranges.Vector3 difference(org.jogamp.vecmath.Tuple3d from, org.jogamp.vecmath.Tuple3f to) {
		return difference(from, new ranges.Vector32(to));
	}

	public static double dot(ranges.Position a, ranges.Position b) {
		return a.xValue() * b.xValue() + a.yValue() * b.yValue() + a.zValue() * b.zValue();
	}

	public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	/** The point moved by distance along the direction. */
	public static ranges.Vector32 offset(ranges.Position point, ranges.Position direction, double distance) {
		return new ranges.Vector32(point.xValue() + distance * direction.xValue(),
				point.yValue() + distance * direction.yValue(), point.zValue() + distance * direction.zValue());
	}

	/** The cosine of the angle between the two directions (of any length); 0 when one is zero. */
	private static double cosine(ranges.Position a, ranges.Position b) {
		double la = Math.sqrt(dot(a, a)), lb = Math.sqrt(dot(b, b));
		return la == 0 || lb == 0 ? 0 : dot(a, b) / (la * lb);
	}

	/** Whether the directions point the same way (within a thousandth of a radian). */
	public static boolean sameDirection(ranges.Position a, ranges.Position b, boolean eitherWay) {
		double cos = cosine(a, b);
		return (eitherWay ? Math.abs(cos) : cos) >= Math.cos(1e-3);
	}

	/** Whether the lines of the directions are parallel within tolerance radians (oriented: the same way only). */
	public static boolean nearlyParallel(ranges.Position a, ranges.Position b, double tolerance, boolean oriented) {
		double cos = cosine(a, b);
		return (oriented ? cos : Math.abs(cos)) >= Math.cos(tolerance);
	}

	/**
	 * Where the line through a along da comes nearest to the line through b along db: the midpoint of the two nearest
	 * points; for parallel lines, the midpoint of a and b. When forward, a point behind either start is the start.
	 */
	public static ranges.Vector32 intersect(ranges.Position a, ranges.Position da, ranges.Position b,
			ranges.Position db, boolean forward) {
		double[] t = nearest(a, da, b, db);
		if (forward) {
			t[0] = Math.max(0, t[0]);
			t[1] = Math.max(0, t[1]);
		}
		return midpoint(offset(a, da, t[0]), offset(b, db, t[1]));
	}

	/** The least distance between the line through a along da and the line through b along db. */
	public static double lineDistance(ranges.Position a, ranges.Position da, ranges.Position b, ranges.Position db) {
		double[] t = nearest(a, da, b, db);
		return distance(offset(a, da, t[0]), offset(b, db, t[1]));
	}

	/** How far point lies from origin along the (unit) direction, either way. */
	public static double projectedDistance(ranges.Position point, ranges.Position origin, ranges.Position direction) {
		return Math.abs((point.xValue() - origin.xValue()) * direction.xValue()
				+ (point.yValue() - origin.yValue()) * direction.yValue()
				+ (point.zValue() - origin.zValue()) * direction.zValue());
	}

	/** The parameters along da and db of the nearest points of the two lines (0 and the projection when parallel). */
	private static double[] nearest(ranges.Position a, ranges.Position da, ranges.Position b, ranges.Position db) {
		ranges.Vector3 w = new ranges.Vector3(a.xValue() - b.xValue(), a.yValue() - b.yValue(), a.zValue() - b.zValue());
		double aa = dot(da, da), ab = dot(da, db), bb = dot(db, db), aw = dot(da, w), bw = dot(db, w);
		double det = aa * bb - ab * ab;
		if (Math.abs(det) < 1e-12 * Math.max(1, aa * bb))
			return new double[] { 0, bb == 0 ? 0 : bw / bb };
		return new double[] { (ab * bw - bb * aw) / det, (aa * bw - ab * aw) / det };
	}
}
