package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import ranges.Point2;
import ranges.Tuple;
import ranges.Vector32;

/** Finds the pipe piece among samples that a score likes best. */
public class Planner {
	/**
	 * Looks along each direction within maxAngle of direction for circles that the samples make across it (radius
	 * 0.8 to 1.3 times radius when that is positive, within the limits' range, centre within reach of center), and
	 * makes the one whose axis (a {@link Pair} of its centre and direction) has the least finite score, as long as
	 * its samples span at least minLength along it, a plan: its piece between its samples' extremes (running away
	 * from center), and the cylinder fitted to them. Null when none does. The other arguments (the diagnostic folder, label, log and
	 * prefix, and two flags) don't steer the search.
	 */
	public static SlicePlan plan(List<Sample> samples, Catalog catalog, Constraints limits, Vector32 center,
			double radius, double reach, double offset, boolean fixedRadius, Tuple direction, double maxAngle,
			double minLength, Function<Pair, Double> score, boolean strict, Path diagnostics, String label,
			ItemStore log, String prefix) {
		double minRadius = radius > 0 ? 0.8 * radius : 0, maxRadius = radius > 0 ? 1.3 * radius : reach;
		if (limits != null) {
			minRadius = Math.max(minRadius, limits.minimum());
			maxRadius = Math.min(maxRadius, limits.maximum());
		}
		SlicePlan best = null;
		double bestScore = Double.POSITIVE_INFINITY;
		for (Tuple d : DirectionSampler.sample(1, direction, maxAngle)) {
			LocalFrame frame = new LocalFrame();
			frame.setAxis(d, true);
			frame.setOrigin(center);
			List<Point2> points = new ArrayList<>();
			List<Integer> indices = new ArrayList<>();
			for (int i = 0; i < samples.size(); i++) {
				Vector32 local = frame.toLocal(samples.get(i));
				points.add(new Point2((float) local.x, (float) local.y));
				indices.add(i);
			}
			ContourTracer tracer = ContourTracer.trace(frame, 2 * reach, 2 * reach, points, indices,
					Settings2.traceTolerance, radius, reach, null, label, true, null, 0, minRadius, maxRadius,
					Settings2.traceMarkerStep);
			if (tracer == null)
				continue;
			for (ContourSegment circle : tracer.segments()) {
				circle.attach(samples);
				double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
				for (Sample s : circle.samples()) {
					double t = frame.toLocal(s).z;
					min = Math.min(min, t);
					max = Math.max(max, t);
				}
				Double value = score.apply(new Pair(circle.center(), new ranges.Vector3(d)));
				if (max - min < minLength || value == null || value.isInfinite() || value >= bestScore)
					continue;
				Vector32 axisPoint = circle.center();
				Vector32 a = VectorMath.offset(axisPoint, d, min - frame.toLocal(axisPoint).z);
				Vector32 b = VectorMath.offset(axisPoint, d, max - frame.toLocal(axisPoint).z);
				if (frame.toLocal(VectorMath.midpoint(a, b)).z < 0) {
					Vector32 swap = a;
					a = b;
					b = swap;
				}
				best = new SlicePlan();
				best.start = a;
				best.end = b;
				best.fit = Fitter.fit(a, b, circle.radius(), circle.samples(), fixedRadius);
				best.shape = SliceBuilder.createEdgeItem(a, b, catalog, circle.radius());
				bestScore = value;
			}
		}
		return best;
	}
}
