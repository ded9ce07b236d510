package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Writes the header of an indexed tree's tree file: one {@code name value} line each for the layout, the
 * bounds, the grid size, the voxel size and each metadata value.
 */
public class TreeWriter {

	/** Writes the header and closes {@code out}. */
	public static void write(FrameBounds bounds, OutputStream out, int gridSize, TreeLayout layout, Config config,
			Metadata metadata) throws IOException {
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			writer.println("layout " + layout);
			writer.println(String.format(Locale.ROOT, "center %f %f %f", bounds.getCenter().x, bounds.getCenter().y,
					bounds.getCenter().z));
			writer.println(String.format(Locale.ROOT, "halfSize %f", bounds.getExtent() / 2));
			writer.println("grid " + gridSize);
			writer.println(String.format(Locale.ROOT, "voxel %f", config.voxelUnit));
			for (Map.Entry<String, Object> entry : metadata.entrySet()) {
				writer.println(entry.getKey() + " " + entry.getValue());
			}
			if (writer.checkError()) {
				throw new IOException("The tree header could not be written");
			}
		}
	}
}
