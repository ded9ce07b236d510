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
}
