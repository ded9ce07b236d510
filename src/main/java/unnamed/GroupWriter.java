package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/**
 * Writes the data items of one category as a table file.
 */
public class GroupWriter {

	/**
	 * Writes {@code items} as rows of the table file named after {@code category} in
	 * {@code directory}.
	 *
	 * @return false when the file could not be written (the cause goes to {@code log})
	 */
	public static boolean write(Path directory, String category, List<DataItem> items, MessageView log) {
		if (items == null || items.isEmpty()) {
			return true;
		}
		try (TableWriter table = new TableWriter(ReportExporter.newWriter(directory.resolve(category)))) {
			for (DataItem item : items) {
				item.writeTo(table, null);
			}
			return true;
		} catch (IOException e) {
			log.logError(Log.stackTrace(e));
			return false;
		}
	}
}
