package unnamed;

import selection.Entry;
import selection.Inclusion;

import ranges.Anchored;
import ranges.Direction;
import ranges.Point3;
import ranges.Tuple;
import ranges.Vertex;

import annotations.NonNull;
import annotations.Nullable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jogamp.vecmath.Tuple3d;

public class SegmentSplitter {

    public static boolean isValidSplitPair(ranges.Vector32 startA, ranges.Vector32 endA, ranges.Vector3 dirA, ranges.Vector3 dirB, double spacingA, double spacingB, double gapA, double gapB, double parallelTolRadians, double spacingTolerance, double meetMultiplier) {

        if (!Tolerance.withinRange(spacingA, spacingB, spacingTolerance)) {
            return false;
        }

        if (VectorMath.nearlyParallel(dirA, dirB, parallelTolRadians, false)) {
            return false;
        }

        ranges.Vector32 meet = VectorMath.intersect(startA, dirA, endA, dirB, false);
        double maxDist = meetMultiplier * spacingA;
        // both distances are always computed
        boolean aligned = VectorMath.projectedDistance((Anchored) meet, (Anchored) startA, (Direction) dirA) < maxDist;
        aligned = VectorMath.projectedDistance((Anchored) meet, (Anchored) endA, (Direction) dirB) < maxDist && aligned;

        if (!aligned) {
            return false;
        }

        double alpha = VectorMath.dot((Direction) VectorMath.direction(startA, meet), (Direction) dirA);
        if (alpha > 0 && alpha < gapA) {
            return false;
        }

        double beta = VectorMath.dot((Direction) VectorMath.direction(endA, meet), (Direction) dirB);
        if (beta > 0 && beta < gapB) {
            return false;
        }

        return true;
    }

    public static boolean isValidSplitPairSimple(Anchored originA, Anchored originB, Direction dirA, Direction dirB, double gapA, double gapB, double parallelTolRadians, double spacingTolerance, double meetMultiplier) {

        if (!Tolerance.withinRange(gapA, gapB, spacingTolerance)) {
            return false;
        }

        if (VectorMath.nearlyParallel(dirA, dirB, parallelTolRadians, false)) {
            return false;
        }

        ranges.Vector32 meet = VectorMath.intersect(originA, dirA, originB, dirB, false);
        double maxDist = meetMultiplier * gapA;

        // both distances are always computed
        boolean aligned = VectorMath.projectedDistance(meet, originA, dirA) < maxDist;
        aligned = VectorMath.projectedDistance(meet, originB, dirB) < maxDist && aligned;

        if (!aligned) {
            return false;
        }

        return true;
    }

    public static int insertSplitPoints(@NonNull BuildContext context, Contour contour, List<Obstacle> obstacles, boolean mustCrossAll, int sliceDepth, Map<Page3, Page3> previousBest, int searchDepth, boolean structureChanged, boolean includeStart, boolean includeEnd, @NonNull String prefix) {

        int createdCount = 0;
        boolean anyInserted = false;
        int[] insertedAtEnd = new int[2];
        long totalTime = 0;
        int sampleCounter = 0;

        Catalog catalog = contour.owner();
        ImportSession session = contour.document() != null ? contour.document().session() : null;
        float gap = contour.getSpacing(false);

        List<Obstacle> allObstacles = new ArrayList<>();
        if (!Strings2.isEmpty((Collection) obstacles)) {
            allObstacles.addAll(obstacles);
        }

        ranges.Vector32 p0 = new ranges.Vector32(contour.getPoint(0, false));
        ranges.Vector32 p1 = new ranges.Vector32(contour.getPoint(1, false));
        ranges.Vector32 pN1 = contour.pointCount() > 2 ? new ranges.Vector32(contour.getPoint(contour.pointCount() - 2, false)) : null;
        ranges.Vector32 pN = contour.pointCount() > 2 ? new ranges.Vector32(contour.getPoint(contour.pointCount() - 1, false)) : null;

        Span startExcluder = new Span(null, catalog);
        double edgeRadius = Settings2.G * contour.getSpacing(false);
        startExcluder.setEnds(p0, p1, edgeRadius);
        startExcluder.build();
        allObstacles.add(new Entry(startExcluder, Inclusion.EXCLUDE));

        if (pN1 != null && pN != null) {
            Span endExcluder = new Span(null, catalog);
            endExcluder.setEnds(pN1, pN, edgeRadius);
            endExcluder.build();
            allObstacles.add(new Entry(endExcluder, Inclusion.EXCLUDE));
        }

        Path diagDir = context.outputPath != null ? context.outputPath.resolve(decodedStrings[13]) : null;

        // repeat passes over both ends until a pass inserts nothing
        for (boolean iterationDone = false; !iterationDone; ) {

            anyInserted = false;
            for (int endpoint = 0; endpoint < 2; endpoint++) {

                if (endpoint == 0 && !includeStart || endpoint == 1 && !includeEnd) {
                    continue;
                }

                int anchorIndex = endpoint == 0 ? 0 : contour.pointCount() - 1;
                int neighborIndex = endpoint == 0 ? 1 : contour.pointCount() - 2;
                ranges.Vector32 anchor = new ranges.Vector32(contour.getPoint(anchorIndex, false));
                ranges.Vector32 neighbor = new ranges.Vector32(contour.getPoint(neighborIndex, false));

                ranges.Vector3 inward = VectorMath.direction(neighbor, anchor);

                LocalFrame frame = new LocalFrame();
                frame.setAxis((Direction) VectorMath.direction(anchor, neighbor), false);
                frame.setOrigin((Tuple3d) anchor);

                Stopwatch watch = new Stopwatch();
                int serial = insertedAtEnd[endpoint] + 1;
                Path testDir = diagDir != null ? diagDir.resolve(decodedStrings[10] + endpoint).resolve(decodedStrings[18] + serial) : null;

                String diagOutputDir = "";

                Span bestSpan;
                context.log.write(decodedStrings[21], prefix + decodedStrings[2] + endpoint, true);
                if (SliceBuilder.fastMode) {
                    double maxOffset = 5.0;
                    int samples = 5;
                    double increment = 2.0 * maxOffset / samples;
                    bestSpan = null;
                    for (int i = 0; i < samples; i++) {
                        double offset = -maxOffset + i * increment;
                        ranges.Vector32 offsetAnchor = VectorMath.offset(anchor, inward, offset * gap);
                        bestSpan = probeCandidate(offsetAnchor, inward, gap, context.samples(), allObstacles, catalog, session, mustCrossAll, sliceDepth, testDir, diagOutputDir, context.limits, context.log, prefix);
                        if (bestSpan != null) {
                            break;
                        }
                    }
                } else {
                    ranges.Vector32 offsetAnchor = VectorMath.offset(anchor, inward, 1.0f * gap);
                    Tuple downNeg = new Tuple(frame.getDirection());
                    downNeg.negate();
                    downNeg.normalize();
                    bestSpan = SegmentSplitter.findBestCandidate(offsetAnchor, gap > 0 ? 1.5 * gap : 0, frame.getSecondAxis(), downNeg, 1.8849555921538759, gap, false, context.samples(), allObstacles, catalog, mustCrossAll, sliceDepth, testDir, diagOutputDir, context.limits, previousBest, searchDepth);
                }

                long phaseTime = watch.elapsed();
                context.log.write(decodedStrings[16], prefix + decodedStrings[17] + endpoint + decodedStrings[12] + Log.formatDuration(phaseTime), true);
                totalTime += phaseTime;
                sampleCounter++;

                if (bestSpan != null) {
                    String pointsStr = Strings2.join(bestSpan.getPoints(false), " ");
                    context.log.write(decodedStrings[16], prefix + decodedStrings[19] + pointsStr + decodedStrings[11] + decodedStrings[9] + endpoint + decodedStrings[20] + serial, true);
                    if (!trySplit(context, contour, bestSpan, endpoint, allObstacles, mustCrossAll, sliceDepth, structureChanged, testDir, prefix)) {
                        context.log.write(decodedStrings[16], prefix + decodedStrings[7], true);
                        continue;
                    }
                    insertedAtEnd[endpoint]++;
                    createdCount++;
                    anyInserted = true;
                    continue;
                }

                context.log.write(decodedStrings[16], prefix + decodedStrings[15], true);
            }

            if (!anyInserted) {
                iterationDone = true;
            }
        }

        context.log.write(decodedStrings[16], prefix + decodedStrings[6] + sampleCounter + decodedStrings[22] + Log.formatDuration(totalTime), true);
        return createdCount;
    }

    public static boolean trySplit(@NonNull BuildContext context, @NonNull Contour contour, Span bestSpan, int endpoint, List<Obstacle> obstacles, boolean mustCrossAll, int sliceDepth, boolean structureChanged, Path diagDir, @NonNull String prefix) {
        List<Point3> points = Contour.sampleSplit(contour.getPath(false), endpoint, new ranges.Vector32(bestSpan.endpointFloat(0, false)), new ranges.Vector32(bestSpan.endpointFloat(1, false)), contour.getSpacing(false), context != null ? context.log : null, decodedStrings[16], prefix + "\t");
        if (points == null) {
            return false;
        }

        Span verifySpan = new Span(null, contour.owner());
        int breakIndex = endpoint == 0 ? 0 : points.size() - 1;
        Point3 preBreak = points.get(endpoint == 0 ? 1 : points.size() - 2);
        Point3 atBreak = points.get(breakIndex);
        verifySpan.setEnds(new ranges.Vector32(preBreak), new ranges.Vector32(atBreak), contour.getSpacing(false));
        verifySpan.build();

        Stopwatch verifyTimer = new Stopwatch();

        Path verifyDir = diagDir != null ? diagDir.resolve(decodedStrings[3]) : null;
        String verifyLabel = prefix + "\t";
        if (!SliceBuilder.fillLayer(1, verifySpan, obstacles, context.samples(), context.limits, mustCrossAll, sliceDepth, false, verifyDir, context, verifyLabel)) {
            return false;
        }

        points.set(breakIndex, verifySpan.endpointFloat(1, false));
        if (context.log != null) {
            context.log.write(decodedStrings[16], prefix + decodedStrings[1] + Strings2.join((Vertex) points.get(breakIndex), " "), true);
            context.log.write(decodedStrings[16], prefix + decodedStrings[14] + Log.formatDuration(verifyTimer.elapsed()), true);
        }

        Stopwatch rebuildTimer = new Stopwatch();
        contour.setPoints(points, contour.getSpacing(false));
        contour.build();
        if (structureChanged) {
            contour.notifyChanged(ChangeKind.STRUCTURE_MODIFIED, !structureChanged);
        }

        int otherEnd = endpoint == 0 ? 0 : contour.pointCount() - 1;
        int otherIndex = endpoint == 0 ? 1 : contour.pointCount() - 2;
        ranges.Vector32 otherEndPt = new ranges.Vector32(contour.getPoint(otherEnd, false));
        ranges.Vector32 otherPt = new ranges.Vector32(contour.getPoint(otherIndex, false));

        Span otherExcluder = new Span(null, contour.owner());
        otherExcluder.setEnds(otherEndPt, otherPt, Settings2.G * contour.getSpacing(false));
        otherExcluder.build();
        obstacles.add(new Entry(otherExcluder, Inclusion.EXCLUDE));

        TaskRecord record = new TaskRecord(context.record);
        record.setStage(Stage.DETECT);
        record.setState(TaskState.ONGOING);
        record.setSource(contour);
        record.setLabel(contour.getLabel());
        record.setIndex(contour.pointCount() - 1);
        StageTask task = new StageTask(record);
        Dispatcher.submit(task);

        context.log.write(decodedStrings[16], prefix + decodedStrings[5] + (contour.pointCount() - 1) + decodedStrings[8] + Log.formatDuration(rebuildTimer.elapsed()), true);
        return true;
    }

    private static Span findBestCandidate(ranges.Vector32 anchor, double radius, @Nullable ranges.Vector3 baseDir, @Nullable Tuple downDir, double arcAngle, double gap, boolean openEnded, List<Sample2> focusPool, List<Obstacle> obstacles, Catalog catalog, boolean mustCrossAll, int sliceDepth, Path diagDir, String opLabel, Constraints cfg, Map<Page3, Page3> previousBest, int searchDepth) {

        List<LocalFrame> circleSamples = SliceBuilder.sampleDirections(anchor, radius, downDir, arcAngle);
        double step = SliceBuilder.searchWidth(gap);
        double minEndpointSpacing = 0.5 * step;
        double radiusMatchTolerance = 1.1 * minEndpointSpacing;
        double progressMin = SliceBuilder.lowerRadius(gap);
        double progressMax = SliceBuilder.upperRadius(gap);

        return (Span) SliceBuilder.findBestSurface(circleSamples, step, catalog, focusPool, obstacles, mustCrossAll, sliceDepth, gap, radiusMatchTolerance, baseDir, anchor, openEnded, opLabel, diagDir, cfg, previousBest, progressMin, progressMax);
    }

    private static Span probeCandidate(ranges.Vector32 anchor,
            ranges.Vector3 baseDir,
            float gap,
            List<Sample2> blockers,
            List<Obstacle> obstacles,
            Catalog catalog,
            ImportSession session,
            boolean mustCrossAll,
            int sliceDepth,
            Path diagDir,
            String opLabel,
            Constraints config,
            ItemStore store,
            @NonNull String prefix) {

        double step = SliceBuilder.stepSize(gap);
        double maxRadius = 5.0f * gap;

        ItemRecord orb = new ItemRecord(null, catalog);
        orb.init(anchor, catalog, false);
        orb.setRadius(maxRadius, false);
        orb.build();

        List<Entry> seed = new ArrayList<>();
        seed.add(new Entry(orb, orb.getCatalog()));
        List<Sample> rawPts = CandidateFinder.collect(seed, blockers, obstacles, catalog, mustCrossAll, sliceDepth, null, 0, Sample::new, null, step, 1);
        if (Strings2.isEmpty((Collection) rawPts)) {
            return null;
        }

        final ranges.Vector32 origin = anchor;
        // candidates off the line by more than half the gap are rejected; otherwise scored by distance along the line
        Function<Pair, Double> scoreFn = pair -> {
            ranges.Vector32 other = (ranges.Vector32) pair.first();
            ranges.Vector3 dir = (ranges.Vector3) pair.second();
            double dist = VectorMath.lineDistance(origin, baseDir, other, dir);
            if (dist > 0.5 * gap) {
                return Double.POSITIVE_INFINITY;
            }
            ranges.Vector32 meet = VectorMath.intersect(origin, baseDir, other, dir, false);
            return VectorMath.dot((Direction) VectorMath.direction(origin, meet), (Direction) baseDir);
        };

        double zeroDist = 0.0;
        Tuple flatDir = new Tuple(baseDir);
        flatDir.normalize();

        SlicePlan probe = Planner.plan(rawPts, catalog, config, anchor, gap, maxRadius, zeroDist, false, flatDir, Math.PI / 2.0, Settings2.D, scoreFn, false, diagDir, decodedStrings[0], store, prefix);
        if (probe != null && probe.shape != null) {
            Span cand = probe.shape;
            ranges.Vector32 lineOrigin = anchor;
            ranges.Vector3 lineDirection = baseDir;
            ranges.Vector3 bestDir = cand.axis(false);
            ranges.Vector32 bestStart = cand.endpoint(0, false);
            Log.logger.debug(decodedStrings[4] + bestDir);
            ranges.Vector32 meet = VectorMath.intersect(lineOrigin, lineDirection, bestStart, bestDir, false);
            return SliceBuilder.createEdgeItem(VectorMath.offset(meet, bestDir, Settings2.D), meet, catalog, gap);
        }
        return null;
    }

    private static final String[] decodedStrings = new String[23];

    // decodes the string table: two encoded parts made of length-prefixed chunks
    static {
        int count = 0;
        java.util.Arrays.fill(decodedStrings, "");

        String encoded = "";
        int len = encoded.length();
        char chunkLength = '\u0006';
        int pos = -1;
        int mask = 46;
        boolean lastPart = false;

        while (len > 0) {
            pos++;
            char[] decoded = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int salt;
                switch (i % 7) {
                    case 0:
                        salt = 84;
                        break;
                    case 1:
                        salt = 88;
                        break;
                    case 2:
                        salt = 72;
                        break;
                    case 3:
                        salt = 78;
                        break;
                    case 4:
                        salt = 64;
                        break;
                    case 5:
                        salt = 93;
                        break;
                    default:
                        salt = 26;
                        break;
                }
                decoded[i] = (char) (decoded[i] ^ (mask ^ salt));
                i++;
            } while (i < decoded.length);

            decodedStrings[count++] = new String(decoded).intern();

            if ((pos += chunkLength) < len) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            len = encoded.length();
            chunkLength = '\t';
            pos = -1;
            mask = 107;
            lastPart = true;
        }
    }

}
