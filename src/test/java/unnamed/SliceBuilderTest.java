/*
 * Exercises the pipe detection code on synthetic point clouds. The launcher reads a point file and
 * prints a result line, and SliceBuilder builds a bent pipe group from a seed. Fitter fits a
 * cylinder, ContourTracer finds circles in a planar section, SegmentSplitter judges pairs of split
 * ends, and CandidateFinder gathers samples from regions less excluded zones. Each cloud comes
 * from a seeded Random, so the noise and the printed numbers repeat from run to run. Shared static
 * state (System.out, the fast-mode flag, dispatcher listeners) is restored in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranges.Point2;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

class SliceBuilderTest {
	@TempDir
	Path temp;

	/** Points on a cylinder from start along the unit axis: a ring of 20 every centimetre, with 0.5 mm of noise. */
	static void pipe(List<Sample2> points, Vector32 start, Vector3 axis, double length, double radius, Random random) {
		// The frame takes the axis as its direction and start as its origin. pointOf places a
		// point across the axis by its first two values and along the axis by the third.
		LocalFrame frame = new LocalFrame();
		frame.setAxis(axis, true);
		frame.setOrigin(start);
		// t grows by repeated additions of 0.01, so floating-point rounding decides whether a ring
		// lands exactly at length.
		for (double t = 0; t <= length; t += 0.01)
			for (int k = 0; k < 20; k++) {
				double a = 2 * Math.PI * k / 20;
				Vector32 p = frame.pointOf(radius * Math.cos(a), radius * Math.sin(a), t);
				// Adds Gaussian noise with a standard deviation of 0.5 mm to each coordinate.
				points.add(new Sample2(p.x + random.nextGaussian() * 5e-4, p.y + random.nextGaussian() * 5e-4,
						p.z + random.nextGaussian() * 5e-4));
			}
	}

	/** Runs the launcher and returns what it printed. */
	private static String launch(String... args) {
		// System.out is swapped for a buffer while main runs and restored in finally, even if main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
			SliceLauncher.main(args);
		} finally {
			System.setOut(out);
		}
		return console.toString(StandardCharsets.UTF_8);
	}

	@Test
	void launcherFindsThePipeAtTheSeedAmongOthers() throws Exception {
		// Seed 1 fixes the noise, so the exact numbers in the assertion below are stable.
		Random random = new Random(1);
		List<Sample2> points = new ArrayList<>();
		pipe(points, new Vector32(0, 0.5, 0.5), new Vector3(1, 0, 0), 1.2, 0.1, random);
		// The second pipe runs at 45 degrees in the y-z plane, with radius 0.05.
		pipe(points, new Vector32(4, 3, 0), new Vector3(0, Math.sqrt(0.5), Math.sqrt(0.5)), 1, 0.05, random);
		// Adds 200 uniform outliers in the box from (-1, -1, -1) to (5, 4, 2).
		for (int i = 0; i < 200; i++)
			points.add(new Sample2(random.nextDouble() * 6 - 1, random.nextDouble() * 5 - 1, random.nextDouble() * 3 - 1));
		// The file holds the point count on the first line, then one line per point: x, y, z and
		// four zeros. Locale.ROOT keeps the decimal separator a dot.
		StringBuilder text = new StringBuilder(points.size() + "\n");
		for (Sample2 p : points)
			text.append(String.format(Locale.ROOT, "%.5f %.5f %.5f 0 0 0 0%n", p.x, p.y, p.z));
		Path file = Files.writeString(temp.resolve("pipes.pts"), text);

		String first = launch(file.toString(), "0.05", "0.5", "0.6", "Pipe {0}");
		// 0.200 is twice the 0.1 radius of the first pipe. 7.9 in is 0.2 m divided by 0.0254 m per
		// inch, rounded.
		assertTrue(first.contains("DETECT DONE_SUCCESS \"Pipe 7.9 in\" 0.050 0.500 0.500 1.000 0.500 0.500"
				+ " 0.200"), first);

		// Far-off arguments or a missing file make the launcher print DETECT DONE_FAIL rather than
		// throw.
		assertTrue(launch(file.toString(), "9", "9", "9").contains("DETECT DONE_FAIL"));
		assertTrue(launch(temp.resolve("missing.pts").toString(), "0", "0", "0").contains("DETECT DONE_FAIL"));
	}

	/** Builds the pipe group from a seed on an L of two pipes, with the full or the fast search of bends. */
	private static void bendIsPutInWhereThePipeTurns(boolean fast) {
		// Builds an L of two pipes, both radius 0.1: 1 m along x, then 1.5 m along -y from the end
		// of the first.
		Random random = new Random(2);
		List<Sample2> points = new ArrayList<>();
		pipe(points, new Vector32(0, 0, 0), new Vector3(1, 0, 0), 1, 0.1, random);
		pipe(points, new Vector32(1, 0, 0), new Vector3(0, -1, 0), 1.5, 0.1, random);
		SliceRecord record = new SliceRecord();
		record.items = points;
		BuildContext ctx = new BuildContext(record, false, 0, 0);
		ctx.setItems(points);
		// The seed lies on the surface of the first leg, 5 cm from its start; buildGroup asks for
		// the whole group.
		ctx.setSeed(new Vector32(0.05, 0, 0.1), null);
		ctx.buildGroup = true;
		List<TaskRecord> reported = new ArrayList<>();
		// The listener collects each stage task's record, so the test can check a report at index
		// 2 for the built item.
		java.util.function.Consumer<StageTask> listener = task -> reported.add(task.getRecord());
		Dispatcher.addListener(listener);
		// fastMode is static, so it is reset in finally along with the listener.
		SliceBuilder.fastMode = fast;
		try {
			DataItem item = SliceBuilder.buildItem(ctx, null, false, 0, null, new HashMap<>(), 0, false, false, false,
					false, false, "");
			Contour pipe = (Contour) item;
			// Three points are expected: the start, the bend within 0.02 of (1, 0, 0), and the end
			// 1.5 down the y axis.
			assertEquals(3, pipe.pointCount());
			assertEquals(0, pipe.getPoint(1, false).distance(new Point3(1, 0, 0)), 0.02);
			assertEquals(-1.5, pipe.getPoint(2, false).y, 0.05);
			// The spacing comes out as the pipe radius of 0.1.
			assertEquals(0.1, pipe.getSpacing(false), 0.005);
			assertTrue(reported.stream().anyMatch(r -> r.getItem() == pipe && r.getIndex() == 2));
		} finally {
			SliceBuilder.fastMode = false;
			Dispatcher.removeListener(listener);
		}
	}

	@Test
	void groupBuildPutsABendWhereThePipeTurns() {
		bendIsPutInWhereThePipeTurns(false);
	}

	@Test
	void fastSearchFindsTheBendToo() {
		bendIsPutInWhereThePipeTurns(true);
	}

	@Test
	void fitterRecoversTheCylinderFromARoughGuessAndNeedsFivePoints() {
		List<Sample2> points = new ArrayList<>();
		// Builds a half-metre pipe along x at y = z = 0.5, radius 0.1.
		pipe(points, new Vector32(0, 0.5, 0.5), new Vector3(1, 0, 0), 0.5, 0.1, new Random(4));
		List<Sample> samples = new ArrayList<>();
		points.forEach(p -> samples.add(new Sample(p)));
		// The end guesses are off by a few centimetres, and the radius guess of 0.05 is half the
		// true value. Parameter 4 comes back as the radius 0.1 and parameter 3 as 0.5.
		CylinderModel model = Fitter.fit(new Vector32(0, 0.52, 0.47), new Vector32(0.5, 0.49, 0.53), 0.05, samples,
				false);
		assertEquals(0.1, model.parameters()[4], 1e-3);
		// axisOf gives a direction along x, with its sign not fixed, so only the absolute value of
		// x is checked.
		assertEquals(1, Math.abs(Fitter.axisOf(model.parameters()).x), 1e-4);
		assertEquals(0.5, model.parameters()[3], 0.01);
		assertTrue(model.error() < 1e-3, model.toString());
		// Four samples are too few for a fit, so the result is null.
		assertNull(Fitter.fit(new Vector32(0, 0, 0), new Vector32(1, 0, 0), 0.1, samples.subList(0, 4), false));
	}

	@Test
	void tracerTracesCirclesButNotEllipsesLinesOrRadiiOutOfRange() {
		LocalFrame frame = new LocalFrame();
		List<Point2> circle = new ArrayList<>(), ellipse = new ArrayList<>(), line = new ArrayList<>();
		List<Integer> indices = new ArrayList<>();
		// Builds 40 points each on a circle of radius 0.1 centred at (0.2, 0), on an ellipse with
		// semi-axes 0.05 and 0.0707, and on a straight line at y = 0.3.
		for (int k = 0; k < 40; k++) {
			double a = 2 * Math.PI * k / 40;
			circle.add(new Point2(0.2 + 0.1 * Math.cos(a), 0.1 * Math.sin(a)));
			ellipse.add(new Point2(0.05 * Math.cos(a), 0.0707 * Math.sin(a)));
			line.add(new Point2(-0.5 + k * 0.025, 0.3));
			indices.add(k);
		}
		ContourTracer traced = ContourTracer.trace(frame, 2, 2, circle, indices, 0.005, 0, 1, null, "", true, null, 0,
				0.02, 1, 1);
		assertEquals(1, traced.segments().size());
		assertEquals(0.1, traced.segments().get(0).radius(), 1e-4);
		// (0.2, 0.05) lies inside the circle, while (0, 0) is 0.2 from its centre and so outside.
		assertNotNull(traced.segmentAt(0.2, 0.05));
		assertNull(traced.segmentAt(0, 0));
		// The same arguments find no circle in the ellipse or the line.
		assertNull(ContourTracer.trace(frame, 2, 2, ellipse, indices, 0.005, 0, 1, null, "", true, null, 0, 0.02, 1, 1));
		assertNull(ContourTracer.trace(frame, 2, 2, line, indices, 0.005, 0, 1, null, "", true, null, 0, 0.02, 1, 1));
		// Raising the 0.02 argument to 0.2, or lowering the following 1 to 0.1, makes the same
		// circle fail.
		assertNull(ContourTracer.trace(frame, 2, 2, circle, indices, 0.005, 0, 1, null, "", true, null, 0, 0.2, 1, 1));
		assertNull(ContourTracer.trace(frame, 2, 2, circle, indices, 0.005, 0, 0.1, null, "", true, null, 0, 0.02, 1, 1));
	}

	@Test
	void splitPairsMustTurnMeetNearBothAndMatch() {
		Vector32 a = new Vector32(0, 0, 0), b = new Vector32(1, 1, 0);
		Vector3 east = new Vector3(1, 0, 0), south = new Vector3(0, -1, 0);
		// a and b are one unit apart in both x and y, with end directions east and south.
		assertTrue(SegmentSplitter.isValidSplitPairSimple(a, b, east, south, 0.1, 0.1, 0.1, 0.2, 20));
		// The pair fails if the second direction turns west, if the second 0.1 becomes 0.2, or if
		// the last argument drops from 20 to 5.
		assertFalse(SegmentSplitter.isValidSplitPairSimple(a, b, east, new Vector3(-1, 0, 0), 0.1, 0.1, 0.1, 0.2, 20));
		assertFalse(SegmentSplitter.isValidSplitPairSimple(a, b, east, south, 0.1, 0.2, 0.1, 0.2, 20));
		assertFalse(SegmentSplitter.isValidSplitPairSimple(a, b, east, south, 0.1, 0.1, 0.1, 0.2, 5));
		// The fuller check passes with 0.5 in its seventh argument and fails with 2.
		assertTrue(SegmentSplitter.isValidSplitPair(a, b, east, south, 0.1, 0.1, 0.5, 0.5, 0.1, 0.2, 20));
		assertFalse(SegmentSplitter.isValidSplitPair(a, b, east, south, 0.1, 0.1, 2, 0.5, 0.1, 0.2, 20));
	}

	@Test
	void samplesComeFromTheRegionsLessTheZonesLeftOut() {
		List<Sample2> pool = new ArrayList<>();
		// Builds 100 points along x, from 0 to 0.99 in steps of 0.01.
		for (int i = 0; i < 100; i++)
			pool.add(new Sample2(i * 0.01, 0, 0));
		Span region = new Span(null, null);
		region.setEnds(new Vector32(0.1, 0, 0), new Vector32(0.6, 0, 0), 0.05);
		region.build();
		ItemRecord ball = new ItemRecord(null, null);
		ball.init(new Vector32(0.3, 0, 0), null, false);
		// An excluded ball of radius 0.055 centred at x = 0.3.
		ball.setRadius(0.055, false);
		List<Obstacle> zones = List.of(new selection.Entry(ball, selection.Inclusion.EXCLUDE));
		List<Sample> samples = CandidateFinder.collect(List.of(new d.ItemWrapper(region)), pool, zones, null, false, 0,
				null, 0, Null::new, null, 0, 0);
		// The span from 0.1 to 0.6 holds 51 pool points. The ball removes the 11 from 0.25 to
		// 0.35, leaving 40.
		assertEquals(51 - 11, samples.size());
		assertTrue(samples.stream().noneMatch(s -> Math.abs(s.x - 0.3) < 0.05));
		// With 0.033 and 1 as the last two arguments, only 14 samples come back.
		assertEquals(14, CandidateFinder.collect(List.of(new d.ItemWrapper(region)), pool, zones, null, false, 0,
				null, 0, Null::new, null, 0.033, 1).size());
	}
}
