package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ranges.Vector32;

/**
 * Finds the pipe at a point of a point file: {@code <points file> <x> <y> <z> [<name> [<options>]]}. The file holds
 * a point a line ({@code x y z}, further columns left out; other lines, such as a PTS count, are skipped). Prints
 * each state the search reports, and the pipe piece found: name, ends, diameter and length (metres).
 */
public class SliceLauncher {

	public static void main(String[] args) {
		SliceRecord record = new SliceRecord();
		record.items = readPoints(Paths.get(args[0]));
		record.seedPoint = new Vector32(Double.parseDouble(args[1]), Double.parseDouble(args[2]),
				Double.parseDouble(args[3]));
		record.catalog = Session.getCurrentConfig();
		record.name = args.length > 4 ? args[4] : null;
		record.options = args.length > 5 ? args[5] : null;
		Dispatcher.addListener(task -> System.out.println(describe(task.getRecord())));
		SliceBuilder.importRecord(record, 0, new HashMap<>(), 0);
	}

	/** The points of the file; null when it can't be read. */
	static List<Sample2> readPoints(Path file) {
		try {
			List<Sample2> points = new ArrayList<>();
			for (String line : Files.readAllLines(file)) {
				String[] f = line.trim().split("[\\s,;]+");
				if (f.length < 3)
					continue;
				try {
					points.add(new Sample2(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2])));
				} catch (NumberFormatException e) {
					// not a point line
				}
			}
			return points;
		} catch (IOException e) {
			System.err.println(e);
			return null;
		}
	}

	/**
	 * A line of the record's state, with the piece or pipe it found: its name, its ends (or its point count) and its
	 * diameter, then the count of pieces and their length.
	 */
	static String describe(TaskRecord record) {
		String text = record.getStage() + " " + record.getState();
		if (!(record instanceof StageTracker))
			return text;
		StageTracker tracker = (StageTracker) record;
		if (tracker.getMessage() != null)
			text += " " + tracker.getMessage();
		if (record.getItem() instanceof Span) {
			Span span = (Span) record.getItem();
			Vector32 a = span.endpoint(0, false), b = span.endpoint(1, false);
			text += String.format(Locale.ROOT, " \"%s\" %.3f %.3f %.3f %.3f %.3f %.3f %.3f",
					span.getName(), a.x, a.y, a.z, b.x, b.y, b.z, span.diameter(false));
		} else if (record.getItem() instanceof Contour) {
			Contour pipe = (Contour) record.getItem();
			text += String.format(Locale.ROOT, " \"%s\" %d %.3f", pipe.getName(), pipe.pointCount(),
					2 * pipe.getSpacing(false));
		}
		if (record.getItem() != null)
			text += String.format(Locale.ROOT, " %d %.3f", tracker.getCount(), tracker.getLength());
		return text;
	}
}
