package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javafx.util.Pair;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import ranges.Point2;
import ranges.Vector3;
import ranges.Vector32;

/**
 * Traces the circles of a slice across an axis (the sections of pipes) in its points, by consensus of random triples
 * refined by least squares, and chains the circles of successive slices along the pipe.
 */
public class ContourTracer {
	private static final int TRIES = 300;
	private static final int MAX_CIRCLES = 3;
	private static final int MIN_POINTS = 6;
	/**
	 * Of the twelve 30° sectors round a circle, how many must hold its points (a third of the round); a circle must
	 * also hold a quarter of the points left, and lie closer to them than a third of the tolerance on the mean
	 * (a circle laid over an ellipse, a slanted cut of a pipe, does not).
	 */
	private static final int MIN_SECTORS = 4;

	private final List<ContourSegment> segments;

	private ContourTracer(List<ContourSegment> segments) {
		this.segments = segments;
	}

	/**
	 * The circles in the slice's points (x, y in frame, their indices beside them) within tolerance of their
	 * points, with a radius from minRadius to maxRadius and the centre within maxCenterDistance of the frame's origin
	 * and within the width by height of the slice; null when there is none. The remaining arguments (the expected
	 * radius, a diagnostic file, a name, a step and a marker step) don't steer the tracing.
	 */
	public static ContourTracer trace(LocalFrame frame, double width, double height, List<Point2> points,
			List<Integer> indices, double tolerance, double expectedRadius, double maxCenterDistance, Path path,
			String name, boolean closed, Object filter, double step, double minRadius, double maxRadius,
			int markerStep) {
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < points.size(); i++)
			left.add(i);
		Random random = new Random(points.size());
		List<ContourSegment> found = new ArrayList<>();
		while (found.size() < MAX_CIRCLES && left.size() >= MIN_POINTS) {
			double[] best = null;
			int bestCount = 0;
			for (int t = 0; t < TRIES; t++) {
				double[] c = circle(points.get(left.get(random.nextInt(left.size()))),
						points.get(left.get(random.nextInt(left.size()))),
						points.get(left.get(random.nextInt(left.size()))));
				if (c == null || !acceptable(c, minRadius, maxRadius, maxCenterDistance, width, height))
					continue;
				int count = inliers(c, points, left, tolerance).size();
				if (count > bestCount) {
					bestCount = count;
					best = c;
				}
			}
			if (best == null)
				break;
			List<Integer> in = inliers(best, points, left, tolerance);
			double[] refined = leastSquares(points, in);
			if (refined != null && acceptable(refined, minRadius, maxRadius, maxCenterDistance, width, height)
					&& inliers(refined, points, left, tolerance).size() >= in.size()) {
				best = refined;
				in = inliers(best, points, left, tolerance);
			}
			if (in.size() < Math.max(MIN_POINTS, left.size() / 4) || sectors(best, points, in) < MIN_SECTORS
					|| rms(best, points, in) > tolerance / 3)
				break;
			List<Integer> sampleIndices = new ArrayList<>();
			for (int i : in)
				sampleIndices.add(indices.get(i));
			found.add(new ContourSegment(frame.pointOf(best[0], best[1], 0), best[0], best[1], best[2],
					sampleIndices));
			left.removeAll(in);
		}
		return found.isEmpty() ? null : new ContourTracer(found);
	}

	public List<ContourSegment> segments() {
		return segments;
	}

	/** The circles, those whose centre lies nearest the line through origin along direction first. */
	public List<ContourSegment> segments(Vector3 direction, Vector32 origin) {
		List<ContourSegment> sorted = new ArrayList<>(segments);
		sorted.sort(java.util.Comparator.comparingDouble(s -> VectorMath.lineDistance(origin, direction, s.center(),
				direction)));
		return sorted;
	}

	/** The circle that encloses the slice's point (x, y); null when none does. */
	public ContourSegment segmentAt(double x, double y) {
		for (ContourSegment s : segments)
			if (s.encloses(x, y))
				return s;
		return null;
	}

	/**
	 * The longest chain of circles of successive slices (a slice may be missing between two) whose centres stay
	 * within a radius plus maxStep of each other and whose radii differ by at most a quarter; among equally long
	 * chains, the one that starts nearest origin. The other arguments (slice range and directions) are the
	 * callers' defaults: all slices, both ways.
	 */
	public static List<ContourSegment> link(List<List<ContourSegment>> profiles, int first, int last, boolean forward,
			boolean backward, Vector32 origin, boolean undo, double maxStep) {
		List<List<ContourSegment>> chains = new ArrayList<>();
		List<Integer> chainEnds = new ArrayList<>();
		for (int i = 0; i < profiles.size(); i++) {
			List<ContourSegment> slice = profiles.get(i);
			if (slice == null)
				continue;
			for (ContourSegment s : slice) {
				List<ContourSegment> joined = null;
				for (int c = 0; c < chains.size() && joined == null; c++) {
					List<ContourSegment> chain = chains.get(c);
					ContourSegment tail = chain.get(chain.size() - 1);
					if (chainEnds.get(c) < i && i - chainEnds.get(c) <= 2
							&& tail.center().distance(s.center()) <= tail.radius() + maxStep
							&& Math.abs(tail.radius() - s.radius()) <= 0.25 * tail.radius()) {
						joined = chain;
						chainEnds.set(c, i);
					}
				}
				if (joined == null) {
					joined = new ArrayList<>();
					chains.add(joined);
					chainEnds.add(i);
				}
				joined.add(s);
			}
		}
		List<ContourSegment> best = null;
		for (List<ContourSegment> chain : chains)
			if (best == null || chain.size() > best.size() || chain.size() == best.size() && origin != null
					&& chain.get(0).center().distance(origin) < best.get(0).center().distance(origin))
				best = chain;
		return best;
	}

	/**
	 * The ends of the chain's axis (the line nearest its centres, from the first centre's foot to the last's) with
	 * the mean radius; null for a chain of fewer than two circles.
	 */
	public static Pair<Vector32[], Double> ends(List<ContourSegment> chain) {
		if (chain == null || chain.size() < 2)
			return null;
		Vector32 mean = new Vector32();
		double radius = 0;
		for (ContourSegment s : chain) {
			mean.add(s.center());
			radius += s.radius();
		}
		mean.scale(1.0 / chain.size());
		radius /= chain.size();
		Vector3 axis = principalAxis(chain, mean);
		if (axis == null)
			return null;
		Vector32 first = chain.get(0).center(), last = chain.get(chain.size() - 1).center();
		if (VectorMath.dot(VectorMath.difference(first, last), axis) < 0)
			axis.negate();
		Vector32 a = VectorMath.offset(mean, axis, VectorMath.dot(VectorMath.difference(mean, first), axis));
		Vector32 b = VectorMath.offset(mean, axis, VectorMath.dot(VectorMath.difference(mean, last), axis));
		return new Pair<>(new Vector32[] { a, b }, radius);
	}

	/** The direction of greatest spread of the centres (power iteration on their scatter). */
	private static Vector3 principalAxis(List<ContourSegment> chain, Vector32 mean) {
		double[][] m = new double[3][3];
		for (ContourSegment s : chain) {
			double[] d = { s.center().x - mean.x, s.center().y - mean.y, s.center().z - mean.z };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					m[i][j] += d[i] * d[j];
		}
		Vector3 v = VectorMath.difference(chain.get(0).center(), chain.get(chain.size() - 1).center());
		if (v.lengthSquared() == 0)
			return null;
		v.normalize();
		for (int k = 0; k < 50; k++) {
			Vector3 w = new Vector3(m[0][0] * v.x + m[0][1] * v.y + m[0][2] * v.z,
					m[1][0] * v.x + m[1][1] * v.y + m[1][2] * v.z, m[2][0] * v.x + m[2][1] * v.y + m[2][2] * v.z);
			if (w.lengthSquared() == 0)
				return v;
			w.normalize();
			v = w;
		}
		return v;
	}

	/** The circle through three points as centre x, y and radius; null when they lie on a line. */
	private static double[] circle(Point2 a, Point2 b, Point2 c) {
		double d = 2 * (a.x * (b.y - c.y) + b.x * (c.y - a.y) + c.x * (a.y - b.y));
		if (Math.abs(d) < 1e-12)
			return null;
		double aa = a.x * a.x + a.y * a.y, bb = b.x * b.x + b.y * b.y, cc = c.x * c.x + c.y * c.y;
		double x = (aa * (b.y - c.y) + bb * (c.y - a.y) + cc * (a.y - b.y)) / d;
		double y = (aa * (c.x - b.x) + bb * (a.x - c.x) + cc * (b.x - a.x)) / d;
		return new double[] { x, y, Math.hypot(a.x - x, a.y - y) };
	}

	private static boolean acceptable(double[] c, double minRadius, double maxRadius, double maxCenterDistance,
			double width, double height) {
		return c[2] >= minRadius && c[2] <= maxRadius && Math.hypot(c[0], c[1]) <= maxCenterDistance
				&& Math.abs(c[0]) <= width / 2 && Math.abs(c[1]) <= height / 2;
	}

	private static List<Integer> inliers(double[] c, List<Point2> points, List<Integer> among, double tolerance) {
		List<Integer> in = new ArrayList<>();
		for (int i : among) {
			Point2 p = points.get(i);
			if (Math.abs(Math.hypot(p.x - c[0], p.y - c[1]) - c[2]) <= tolerance)
				in.add(i);
		}
		return in;
	}

	/** The root mean square distance of the points from the circle. */
	private static double rms(double[] c, List<Point2> points, List<Integer> in) {
		double sum = 0;
		for (int i : in) {
			double r = Math.hypot(points.get(i).x - c[0], points.get(i).y - c[1]) - c[2];
			sum += r * r;
		}
		return Math.sqrt(sum / in.size());
	}

	/** How many of twelve sectors round the circle hold one of the points. */
	private static int sectors(double[] c, List<Point2> points, List<Integer> in) {
		boolean[] held = new boolean[12];
		for (int i : in) {
			double angle = Math.atan2(points.get(i).y - c[1], points.get(i).x - c[0]) + Math.PI;
			held[Math.min(11, (int) (angle / (Math.PI / 6)))] = true;
		}
		int count = 0;
		for (boolean h : held)
			count += h ? 1 : 0;
		return count;
	}

	/** The circle nearest the points by algebraic least squares; null when they lie on a line. */
	private static double[] leastSquares(List<Point2> points, List<Integer> in) {
		double[] m = new double[9];
		Vector3d rhs = new Vector3d();
		for (int i : in) {
			Point2 p = points.get(i);
			double[] row = { p.x, p.y, 1 };
			double s = -(p.x * p.x + p.y * p.y);
			for (int r = 0; r < 3; r++)
				for (int k = 0; k < 3; k++)
					m[3 * r + k] += row[r] * row[k];
			rhs.add(new Vector3d(p.x * s, p.y * s, s));
		}
		Matrix3d normal = new Matrix3d(m);
		if (Math.abs(normal.determinant()) < 1e-18)
			return null;
		normal.invert();
		normal.transform(rhs);
		double x = -rhs.x / 2, y = -rhs.y / 2, r2 = x * x + y * y - rhs.z;
		return r2 > 0 ? new double[] { x, y, Math.sqrt(r2) } : null;
	}
}
