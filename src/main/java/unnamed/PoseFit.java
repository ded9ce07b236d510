package unnamed;

import java.util.List;

import org.jogamp.vecmath.Matrix3d;

import ranges.Point3;
import ranges.Vector32;

/**
 * The pose of a set of points: their centre and the turn about it (the identity: the points give no reference
 * direction); error is 0 for at least three points that lie within tolerance of one plane, else 1.
 */
public class PoseFit {
	public Vector32 center;
	public final Matrix3d rotation = new Matrix3d();
	public double error = 1;

	@SuppressWarnings("rawtypes")
	public static PoseFit fit(List points, double tolerance, boolean centred) {
		PoseFit fit = new PoseFit();
		fit.rotation.setIdentity();
		if (points == null || points.size() < 3)
			return fit;
		Vector32 centre = new Vector32();
		for (Object p : points)
			centre.add(new Vector32((Point3) p));
		centre.scale(1.0 / points.size());
		@SuppressWarnings("unchecked")
		ranges.Vector3 normal = PlaneFit.normal((List<Point3>) points);
		fit.center = centre;
		if (normal == null)
			return fit;
		double worst = 0;
		for (Object p : points) {
			Vector32 d = new Vector32((Point3) p);
			d.sub(centre);
			worst = Math.max(worst, Math.abs(d.x * normal.x + d.y * normal.y + d.z * normal.z));
		}
		fit.error = worst <= tolerance ? 0 : 1;
		return fit;
	}
}
