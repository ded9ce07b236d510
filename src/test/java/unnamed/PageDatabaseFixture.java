package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes page-database folders in the layout that {@link DatabaseLoader} reads. */
final class PageDatabaseFixture {
	private PageDatabaseFixture() {
	}

	/**
	 * Writes a database; each page is its id followed by the levels of its keys,
	 * e.g. {@code {1, 1, 2}} is page 1 with two keys of levels 1 and 2.
	 */
	static Path write(Path dir, int limit, long[]... pages) throws IOException {
		Files.createDirectories(dir);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		DataOutputStream keys = new DataOutputStream(data);
		DataOutputStream entries = new DataOutputStream(index);
		for (long[] page : pages) {
			int count = page.length - 1;
			for (int i = 1; i <= count; i++) {
				for (int field = 0; field < 5; field++) {
					keys.writeInt(i + field);
				}
				keys.writeInt((int) page[i]);
				keys.writeInt(7);
			}
			entries.writeLong(page[0]);
			entries.writeInt(count * PageKey.BYTES);
			entries.writeInt(count);
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(data.toByteArray());
		file.write(index.toByteArray());
		Files.write(dir.resolve("keys.bin"), file.toByteArray());
		try (DataOutputStream header = new DataOutputStream(Files.newOutputStream(dir.resolve(DatabaseLoader.HEADER_FILE)))) {
			header.writeInt(DatabaseLoader.BINARY_FORMAT);
			header.writeShort(limit);
			header.writeLong(0L);
			header.writeInt(pages.length);
			header.writeLong(data.size());
			header.writeUTF("keys.bin");
		}
		return dir;
	}
}
