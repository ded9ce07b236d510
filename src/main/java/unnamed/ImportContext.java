package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ranges.Matrix;
import ranges.Matrix4;

/**
 * Reads a survey tree file (ATT): one node a line, indented by one tab a level below the file's top node, as
 * {@code name[;reference[;transform]]}. The reference is the '/'-separated path of the node the node belongs under
 * (a node that gives the field must fill it); the transform is the 16 numbers of a 4x4 matrix, row by row,
 * separated by spaces. A line that can't be read is counted as an error and left out.
 */
public class ImportContext {
	private final Notifier2 report;
	private Matrix transform;
	private BiConsumer<Long, Long> progressListener = ProgressListeners.noOpListener;
	private ImportEntry root;
	private int count;
	private int errorCount;
	/** The last node read at each depth. */
	private final List<ImportEntry> levels = new ArrayList<>();

	public ImportContext(Notifier2 report) {
		this.report = report;
	}

	/** The transform of the file's top node; null for none. */
	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/** Hears how many lines of how many were read. */
	public void setProgressListener(BiConsumer<Long, Long> progressListener) {
		this.progressListener = progressListener;
	}

	/** Reads the file's nodes below a new top node. */
	public void read(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		root = new ImportEntry();
		root.setTransform(transform == null ? null : new Matrix4(transform));
		levels.clear();
		levels.add(root);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (!line.isBlank()) {
				count++;
				if (!add(line)) {
					errorCount++;
					report.addError(file.getName() + ":" + (i + 1) + ": " + line.trim());
				}
			}
			progressListener.accept((long) i + 1, (long) lines.size());
		}
	}

	/** Adds the node of a line under the last node one level up; false when the line can't be read. */
	protected boolean add(String line) {
		int depth = 0;
		while (line.charAt(depth) == '\t') {
			depth++;
		}
		ImportEntry entry = parse(line.substring(depth));
		if (entry == null || depth >= levels.size()) {
			return false;
		}
		levels.get(depth).addChild(entry);
		levels.subList(depth + 1, levels.size()).clear();
		levels.add(entry);
		return true;
	}

	/** The node of {@code name[;reference[;transform]]}; null when it can't be read. */
	protected ImportEntry parse(String text) {
		String[] fields = text.split(";", -1);
		if (fields.length > 3 || fields[0].isBlank()) {
			return null;
		}
		ImportEntry entry = new ImportEntry();
		entry.setName(fields[0].trim());
		if (fields.length > 1) {
			entry.setReference(fields[1].trim(), true);
		}
		if (fields.length > 2) {
			String[] numbers = fields[2].trim().split("\\s+");
			if (numbers.length != 16) {
				return null;
			}
			float[] values = new float[16];
			try {
				for (int i = 0; i < 16; i++) {
					values[i] = Float.parseFloat(numbers[i]);
				}
			} catch (NumberFormatException e) {
				return null;
			}
			entry.setTransform(new Matrix4(new org.jogamp.vecmath.Matrix4f(values)));
		}
		return entry;
	}

	/** The name of the top node. */
	public void setName(String name) {
		root.setName(name);
	}

	/** How many lines were read, the failed ones included. */
	public int getCount() {
		return count;
	}

	/** How many lines could not be read. */
	public int getErrorCount() {
		return errorCount;
	}

	/** The top node; null before a file was read. */
	public ImportEntry getRoot() {
		return root;
	}
}
