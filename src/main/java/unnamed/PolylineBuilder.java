package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/** Indexes the distinct corners of a polyline and fits its plane's frame. */
public class PolylineBuilder {
	private final List<Integer> nodes = new ArrayList<>();
	private final LocalFrame frame;

	/** The polyline, closed unless open: a corner that repeats the one before it (or the first, at the end) is left out. */
	public PolylineBuilder(List<Point3> points, boolean open) {
		for (int i = 0; points != null && i < points.size(); i++) {
			Point3 p = points.get(i);
			Point3 last = nodes.isEmpty() ? null : points.get(nodes.get(nodes.size() - 1));
			boolean closing = !open && i == points.size() - 1 && !nodes.isEmpty()
					&& p.distance(points.get(nodes.get(0))) < Tolerances.minLength;
			if ((last == null || p.distance(last) >= Tolerances.minLength) && !closing)
				nodes.add(i);
		}
		frame = nodes.size() < 3 ? null : fit(points);
	}

	private LocalFrame fit(List<Point3> points) {
		List<Point3> corners = new ArrayList<>();
		for (int i : nodes)
			corners.add(points.get(i));
		Vector3 normal = PlaneFit.normal(corners);
		if (normal == null || normal.length() == 0)
			return null;
		Vector3 first = new Vector3(corners.get(1));
		first.sub(new Vector3(corners.get(0)));
		Vector3 second = new Vector3();
		second.cross(normal, first);
		return new LocalFrame(new Vector32(corners.get(0)), first, second);
	}

	/** The indices of the distinct corners. */
	public List<Integer> getNodes() {
		return nodes;
	}

	/** The frame on the corners' plane, at the first corner, its third axis the outline's normal; null for no plane. */
	public LocalFrame getFrame() {
		return frame;
	}

	public boolean isValid() {
		return frame != null;
	}

	/** Writes the count of points, then each point's x, y and z. */
	public static void writeList(ByteBuffer buffer, List<Point3> points) {
		buffer.putInt(points.size());
		for (Point3 p : points)
			buffer.putFloat(p.x).putFloat(p.y).putFloat(p.z);
	}

	/** The area of the closed polygon, positive when its corners turn counter-clockwise about its normal. */
	public static double signedArea(List<Point3> points) {
		Vector3 sum = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Vector3 c = new Vector3();
			c.cross(new Vector3(points.get(i)), new Vector3(points.get((i + 1) % points.size())));
			sum.add(c);
		}
		Vector3 normal = PlaneFit.normal(points);
		return normal == null || normal.length() == 0 ? 0 : sum.dot(normal) / normal.length() / 2;
	}
}
