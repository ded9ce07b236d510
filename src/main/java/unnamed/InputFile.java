package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A point file that the indexer reads: a PTS text file, one point a line ({@code x y z}, then optionally the
 * intensity, then optionally the colour {@code r g b}); a first line holding only the point count is skipped.
 */
public class InputFile {

	private final File file;
	private final int index;

	/**
	 * @param index the file's number in the run's path index
	 */
	public InputFile(File file, int index) {
		this.file = file;
		this.index = index;
	}

	public File getFile() {
		return file;
	}

	public int getIndex() {
		return index;
	}

	/** Receives the points of a file. */
	public interface PointSink {
		/**
		 * @param bytes the bytes of the file read up to and with this point
		 */
		void point(float x, float y, float z, int rgb, long bytes) throws IOException;
	}

	/**
	 * Reads the points one after the other.
	 *
	 * @throws IOException when the file can't be read or a line holds no point
	 */
	public void read(PointSink sink) throws IOException {
		long bytes = 0;
		int lineNumber = 0;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
			String line;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				bytes += line.length() + 1;
				String[] parts = line.trim().split("[\\s,;]+");
				if (parts.length == 1 && (parts[0].isEmpty() || lineNumber == 1)) {
					continue;
				}
				try {
					int rgb = 0xFFFFFF;
					if (parts.length >= 6) {
						int n = parts.length;
						rgb = Integer.parseInt(parts[n - 3]) << 16 | Integer.parseInt(parts[n - 2]) << 8
								| Integer.parseInt(parts[n - 1]);
					}
					sink.point(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), rgb,
							bytes);
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					throw new IOException(file + ":" + lineNumber + ": no point in \"" + line + "\"");
				}
			}
		}
	}
}
