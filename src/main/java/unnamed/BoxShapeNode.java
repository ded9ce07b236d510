/*
 * Keeps a box in a local frame as two corner arrays and turns it into quad faces for the inherited
 * faces list. setBox and setFaceFlags store their input and then call rebuild, so the faces follow
 * the latest corners and flags. surfaceDistance and intersect map world input into the frame with
 * toLocal and test it per axis against min and max.
 */
package unnamed;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A box along a frame's axes between two local corners; its faces in the order -z, +y, +x, -y, -x, +z.
 */
public class BoxShapeNode extends ShapeNode {
	private LocalFrame frame = new LocalFrame();
	private double[] min = new double[3];
	private double[] max = new double[3];
	/**
	 * Indexed like the faces; rebuild reads six entries, so a shorter array passed to setFaceFlags
	 * throws.
	 */
	private boolean[] faceFlags = { true, true, true, true, true, true };

	public BoxShapeNode(ShapeNode parent, Config2 converter) {
		super(parent, converter);
	}

	public void setBox(LocalFrame frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = frame;
		min = new double[] { x0, y0, z0 };
		max = new double[] { x1, y1, z1 };
		rebuild();
	}

	/** Which faces are drawn. */
	public void setFaceFlags(boolean[] flags) {
		faceFlags = flags;
		rebuild();
	}

	/**
	 * Bit 0 of i picks max x, bit 1 max y, bit 2 max z; for example 6 gives (min x, max y, max z),
	 * mapped through the frame.
	 */
	private Point3 corner(int i) {
		return new Point3(frame.pointOf((i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1],
				(i & 4) == 0 ? min[2] : max[2]));
	}

	@Override
	public void rebuild() {
		// Each loop lists the four corner indices of one face; loop 0 keeps bit 2 clear, so all
		// its corners lie at min z.
		int[][] loops = { { 0, 2, 3, 1 }, { 2, 6, 7, 3 }, { 1, 3, 7, 5 }, { 0, 1, 5, 4 }, { 0, 4, 6, 2 }, { 4, 5, 7, 6 } };
		faces.clear();
		for (int f = 0; f < 6; f++)
			if (faceFlags[f])
				faces.add(new Point3[] { corner(loops[f][0]), corner(loops[f][1]), corner(loops[f][2]),
						corner(loops[f][3]) });
	}

	@Override
	public double surfaceDistance(double x, double y, double z) {
		Vector32 p = frame.toLocal(new Vector32(x, y, z));
		double[] local = { p.x, p.y, p.z };
		double outside = 0, inside = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < 3; i++) {
			// How far the point lies past the nearer face on this axis: positive outside, negative
			// inside; with x in [0,2] and x=1, d is -1.
			double d = Math.max(min[i] - local[i], local[i] - max[i]);
			outside += Math.max(d, 0) * Math.max(d, 0);
			inside = Math.max(inside, d);
		}
		// Outside, the straight distance to the box; inside, a negative value whose size is the
		// distance to the nearest face.
		return outside > 0 ? Math.sqrt(outside) : inside;
	}

	@Override
	public RayHit intersect(Vector32 start, Vector3 direction) {
		Vector32 s = frame.toLocal(start);
		Vector3 d = frame.toLocal(direction.x, direction.y, direction.z);
		double[] o = { s.x, s.y, s.z }, v = { d.x, d.y, d.z };
		// Starting near at 0 ignores crossings behind the start; a start inside the box gives near
		// 0, so the hit is the start itself.
		double near = 0, far = Double.POSITIVE_INFINITY;
		for (int i = 0; i < 3; i++) {
			if (v[i] == 0) {
				if (o[i] < min[i] || o[i] > max[i])
					return null;
				continue;
			}
			double t0 = (min[i] - o[i]) / v[i], t1 = (max[i] - o[i]) / v[i];
			near = Math.max(near, Math.min(t0, t1));
			far = Math.min(far, Math.max(t0, t1));
		}
		if (near > far)
			return null;
		Vector32 hit = new Vector32(start);
		hit.scaleAdd(near, direction, hit);
		return new RayHit(hit, near * direction.length());
	}
}
