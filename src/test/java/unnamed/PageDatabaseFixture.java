package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes page-database folders in the layout that an indexing run writes and {@link DatabaseLoader} reads. */
final class PageDatabaseFixture {
	private PageDatabaseFixture() {
	}

	/**
	 * Writes a database; each page is its id followed by one number {@code n} a point, the point at
	 * ({@code n}, {@code n + 1}, {@code n + 2}) of colour {@code n}; e.g. {@code {9, 1, 2}} is page 9 with two points.
	 */
	static Path write(Path dir, int limit, long[]... pages) throws IOException {
		Files.createDirectories(dir);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		DataOutputStream points = new DataOutputStream(data);
		DataOutputStream footer = new DataOutputStream(index);
		for (long[] page : pages) {
			footer.writeLong(page[0]);
			footer.writeInt(data.size());
			for (int i = 1; i < page.length; i++) {
				points.writeFloat(page[i]);
				points.writeFloat(page[i] + 1);
				points.writeFloat(page[i] + 2);
				points.writeInt((int) page[i]);
			}
			footer.writeInt((page.length - 1) * PageKey.BYTES);
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(data.toByteArray());
		file.write(index.toByteArray());
		Files.write(dir.resolve("points.bin"), file.toByteArray());
		try (DataOutputStream header = new DataOutputStream(Files.newOutputStream(dir.resolve(DatabaseLoader.HEADER_FILE)))) {
			header.writeInt(DatabaseLoader.BINARY_FORMAT);
			header.writeShort(limit);
			header.writeLong(0L);
			header.writeInt(pages.length);
			header.writeLong(data.size());
			header.writeUTF("points.bin");
		}
		return dir;
	}
}
