package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Writes a new XML section into a paged E57 file: the bytes written are laid out page by page from
 * the section's offset, each page closed by its checksum, and the file ends after the last page. The
 * work is done on a copy that replaces the file on {@link #close()}, so a failed write leaves the file
 * as it was.
 */
public class SafeFileOutput extends ByteArrayOutputStream {
	private final File file;
	private final long pageSize;
	private final long offset;

	/**
	 * @param pageSize the file's page size, checksum included
	 * @param offset   the physical offset at which the section starts
	 */
	public SafeFileOutput(File file, long pageSize, long offset) {
		this.file = file;
		this.pageSize = pageSize;
		this.offset = offset;
	}

	@Override
	public void close() throws IOException {
		Path copy = Files.createTempFile(file.getAbsoluteFile().toPath().getParent(), file.getName(), ".tmp");
		try {
			Files.copy(file.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
			try (RandomAccessFile out = new RandomAccessFile(copy.toFile(), "rw")) {
				long position = offset;
				int written = 0;
				long pageStart = position - position % pageSize;
				do {
					int length = (int) Math.min(count - written, pageStart + pageSize - XmlFiles.CRC_SIZE - position);
					out.seek(position);
					out.write(buf, written, length);
					written += length;
					out.write(new byte[(int) (pageStart + pageSize - XmlFiles.CRC_SIZE - position - length)]);
					XmlFiles.writeChecksum(out, pageStart, pageSize);
					pageStart += pageSize;
					position = pageStart;
				} while (written < count);
				out.setLength(pageStart);
			}
			Files.move(copy, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(copy);
		}
	}
}
