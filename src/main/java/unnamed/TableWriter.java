/*
 * Writes rows to a Writer: each row's fields are joined by Separator.INSTANCE and followed by a
 * newline. The File constructor wraps a buffered FileWriter, so close must be called to flush and
 * release it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes a table, one row a line, its fields separated by {@link Separator}.
 */
public class TableWriter implements AutoCloseable {

	private final Writer writer;

	public TableWriter(File file) throws IOException {
		// FileWriter truncates an existing file and uses the platform's default charset.
		this(new BufferedWriter(new FileWriter(file)));
	}

	public TableWriter(Writer writer) {
		this.writer = writer;
	}

	public void writeRow(List<?> fields) throws IOException {
		writer.write(Separator.INSTANCE.format(fields.toArray()));
		writer.write('\n');
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
}
