package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * The kinds of input of the point-cloud indexer. This indexer reads PTS text files; the other kinds are named
 * so that a configuration can give them, and list no files here.
 */
public enum InputType {
	E57,
	FLAT_INDEX,
	/** The input path is a PTS file or a folder: every PTS file below it. */
	LOCATORS,
	OCTREE_INDEX,
	OCTREE_INDEX_NOTCONCAT,
	/** The input path is one PTS file. */
	PTS,
	UNDEFINED;

	private static final String PTS_SUFFIX = ".pts";

	/** The input files, each entered in the device's path index. */
	public List<InputFile> listFiles(Device device, Config config) {
		List<Path> paths = new ArrayList<>();
		Path input = config.inputPath;
		if (this == PTS && Files.isRegularFile(input)) {
			paths.add(input);
		} else if (this == LOCATORS && Files.isDirectory(input)) {
			try (Stream<Path> found = Files.walk(input)) {
				found.filter(p -> Files.isRegularFile(p)
						&& p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(PTS_SUFFIX)).sorted()
						.forEach(paths::add);
			} catch (IOException e) {
				Log.logger.error(input + ": " + e.getMessage());
			}
		} else if (this == LOCATORS && Files.isRegularFile(input)) {
			paths.add(input);
		} else {
			Log.logger.warn("No " + this + " input files can be read from " + input);
			return Collections.emptyList();
		}
		List<InputFile> files = new ArrayList<>();
		for (Path path : paths) {
			files.add(new InputFile(path.toFile(), device.indexPath(path.toString())));
		}
		return files;
	}

	/**
	 * Reads the files once for the box around their points.
	 *
	 * @return the lowest x, y and z, then the highest; zeros when there is no point
	 */
	public double[] computeBounds(List<InputFile> files, Config config) {
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
				-Double.MAX_VALUE };
		for (InputFile file : files) {
			try {
				file.read((x, y, z, rgb, bytes) -> {
					float[] p = { x, y, z };
					for (int i = 0; i < 3; i++) {
						box[i] = Math.min(box[i], p[i]);
						box[i + 3] = Math.max(box[i + 3], p[i]);
					}
				});
			} catch (IOException e) {
				Log.logger.error(e.getMessage());
			}
		}
		return box[0] > box[3] ? new double[6] : box;
	}
}
