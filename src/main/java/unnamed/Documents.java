package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The documents of the running application ({@link App2#getDocuments()}), by their files: those it opened, and the
 * record files of the data folder, read when first asked for.
 */
public class Documents {
	private final List<Document2> documents = new CopyOnWriteArrayList<>();

	/** The document of the file {@code path}; null when there is none. */
	public Document2 find(Path path) {
		Path file = path.toAbsolutePath().normalize();
		for (Document2 document : documents) {
			if (document.getPath() != null && document.getPath().toAbsolutePath().normalize().equals(file)) {
				return document;
			}
		}
		Path folder = Defaults.getInstance().getDataPath().toAbsolutePath().normalize();
		if (folder.equals(file.getParent()) && Files.isRegularFile(file)) {
			try {
				Document2 document = Document2.read(file);
				add(document);
				return document;
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return null;
	}

	/** Adds the document, unless it is there already. */
	public void add(Document2 document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	/** Writes the document's record to its file; a failure is logged. */
	public void update(Document2 document) {
		try {
			document.store();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
