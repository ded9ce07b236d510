/*
 * Models a cylinder from a start point, an end point and a radius. rebuild turns it into side
 * quads plus optional cap rings, surfaceDistance gives a distance that is negative inside, and
 * intersect finds where a ray meets the side wall. All three work in the frame built by frame(),
 * whose origin is the start point, so local z runs from 0 at the start to length() at the end.
 */
package unnamed;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A cylinder round the axis from one point to another; its side faces, and its caps where they are on.
 */
public class CylinderShapeNode extends ShapeNode {
	private static final int SIDES = 32;
	private Vector32 from = new Vector32();
	private Vector32 to = new Vector32(0, 0, 1);
	private double radius = 1;
	private boolean[] capFlags = { true, true };

	public CylinderShapeNode(ShapeNode parent, Config2 converter) {
		super(parent, converter);
	}

	public void setAxis(Vector32 from, Vector32 to, double radius) {
		this.from = new Vector32(from);
		this.to = new Vector32(to);
		this.radius = radius;
	}

	/** Whether the caps at the start and at the end are drawn. */
	public void setCapFlags(boolean[] flags) {
		capFlags = flags;
	}

	/** The frame at the start whose third axis runs along the axis. */
	private LocalFrame frame() {
		Vector3 axis = new Vector3(to);
		axis.sub(from);
		// The helper vector must not lie along the axis, or the cross product would be zero; x is
		// used unless the axis's x part is at least 0.9 of its length, then y.
		Vector3 side = Math.abs(axis.x) < 0.9 * axis.length() ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
		Vector3 first = new Vector3();
		first.cross(side, axis);
		Vector3 second = new Vector3();
		second.cross(axis, first);
		return new LocalFrame(from, first, second);
	}

	private double length() {
		return from.distance(to);
	}

	@Override
	public void rebuild() {
		faces.clear();
		LocalFrame f = frame();
		Point3[] bottom = CircleSampler.sample(f, radius, SIDES);
		Point3[] top = new Point3[SIDES];
		for (int i = 0; i < SIDES; i++) {
			Vector32 local = f.toLocal(new Vector32(bottom[i]));
			// Each bottom sample keeps its local x and y and is lifted to z = length(), so top[i]
			// sits straight above bottom[i].
			top[i] = new Point3(f.pointOf(local.x, local.y, length()));
		}
		for (int i = 0; i < SIDES; i++) {
			// For the last side, j wraps to 0, which closes the ring.
			int j = (i + 1) % SIDES;
			faces.add(new Point3[] { bottom[i], bottom[j], top[j], top[i] });
		}
		if (capFlags[0])
			faces.add(bottom);
		if (capFlags[1])
			faces.add(top);
	}

	@Override
	public double surfaceDistance(double x, double y, double z) {
		Vector32 p = frame().toLocal(new Vector32(x, y, z));
		double radial = Math.hypot(p.x, p.y) - radius;
		double axial = Math.max(-p.z, p.z - length());
		// Inside, both parts are negative and the larger one is nearest the surface: radius 1,
		// length 2, local (0.5, 0, 1) gives radial -0.5, axial -1, result -0.5.
		if (radial <= 0 && axial <= 0)
			return Math.max(radial, axial);
		return Math.hypot(Math.max(radial, 0), Math.max(axial, 0));
	}

	@Override
	public RayHit intersect(Vector32 start, Vector3 direction) {
		LocalFrame f = frame();
		Vector32 s = f.toLocal(start);
		Vector3 d = f.toLocal(direction.x, direction.y, direction.z);
		double a = d.x * d.x + d.y * d.y, b = 2 * (s.x * d.x + s.y * d.y), c = s.x * s.x + s.y * s.y - radius * radius;
		double disc = b * b - 4 * a * c;
		if (a == 0 || disc < 0)
			return null;
		// The smaller root comes first, so the nearest hit ahead of the start (t ≥ 0) within the
		// axis span is returned; t is scaled by the direction's length to give a distance.
		for (double t : new double[] { (-b - Math.sqrt(disc)) / (2 * a), (-b + Math.sqrt(disc)) / (2 * a) }) {
			double z = s.z + t * d.z;
			if (t >= 0 && z >= 0 && z <= length()) {
				Vector32 hit = new Vector32(start);
				hit.scaleAdd(t, direction, hit);
				return new RayHit(hit, t * direction.length());
			}
		}
		return null;
	}
}
