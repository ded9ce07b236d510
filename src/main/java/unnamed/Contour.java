package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/** A pipe item: a path of points joined by straight pieces of one radius. */
public class Contour extends DataItem {
	private final List<Point3> points = new ArrayList<>();
	private double radius;
	private double totalLength;

	public Contour(App app, Catalog catalog) {
		setOwner(catalog);
	}

	/** Puts the path (points of single or double precision) and the radius. */
	public void setPoints(List<?> path, double radius) {
		points.clear();
		for (Object p : path)
			points.add(p instanceof Tuple3f ? new Point3((Tuple3f) p) : new Point3((Tuple3d) p));
		this.radius = radius;
	}

	/** Works out the length of the path. */
	public void build() {
		totalLength = 0;
		for (int i = 1; i < points.size(); i++)
			totalLength += points.get(i - 1).distance(points.get(i));
	}

	public double totalLength() {
		return totalLength;
	}

	public int pointCount() {
		return points.size();
	}

	public Point3 getPoint(int index, boolean local) {
		return new Point3(points.get(index));
	}

	public List<Point3> getPath(boolean local) {
		List<Point3> path = new ArrayList<>();
		for (Point3 p : points)
			path.add(new Point3(p));
		return path;
	}

	/** The radius of the pipe. */
	public float getSpacing(boolean local) {
		return (float) radius;
	}

	/**
	 * The path with a bend put in at one end (0 the first, 1 the last) towards the piece from a to b: the end point
	 * moves to where the end's line meets the piece's line, and the piece's end farther from there follows it. Null
	 * when the lines are parallel, or meet behind the end's neighbour or farther than the path is long.
	 */
	public static List<Point3> sampleSplit(List<Point3> path, int endpoint, Vector32 a, Vector32 b, double spacing,
			ItemStore log, String tag, String prefix) {
		if (path == null || path.size() < 2)
			return null;
		int end = endpoint == 0 ? 0 : path.size() - 1;
		Vector32 last = new Vector32(path.get(end));
		Vector32 before = new Vector32(path.get(endpoint == 0 ? 1 : path.size() - 2));
		Vector3 endDirection = VectorMath.direction(before, last);
		Vector3 pieceDirection = VectorMath.direction(a, b);
		if (endDirection == null || pieceDirection == null
				|| VectorMath.nearlyParallel(endDirection, pieceDirection, Settings2.angleStepRad, false))
			return null;
		Vector32 bend = VectorMath.intersect(before, endDirection, a, pieceDirection, false);
		double along = VectorMath.dot(VectorMath.difference(before, bend), endDirection);
		double pathLength = 0;
		for (int i = 1; i < path.size(); i++)
			pathLength += path.get(i - 1).distance(path.get(i));
		if (along <= spacing || VectorMath.distance(bend, last) > pathLength) {
			if (log != null)
				log.write(tag, prefix + VectorMath.distance(bend, last), true);
			return null;
		}
		Vector32 far = bend.distance(a) > bend.distance(b) ? a : b;
		List<Point3> split = new ArrayList<>(path);
		split.set(end, new Point3(bend));
		if (endpoint == 0)
			split.add(0, new Point3(far));
		else
			split.add(new Point3(far));
		return split;
	}
}
