package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * The registry that validated documents and the notes on pending ones are submitted to: a folder (the setting
 * {@link PropertyMap2#REGISTRY}). A failure is logged.
 */
public class DocumentRegistry {
	private final Path folder;

	public DocumentRegistry(Path folder) {
		this.folder = folder;
	}

	/** Puts a copy of the document's file in the registry, replacing an earlier one. */
	public void submit(Document2 document) {
		try {
			Files.createDirectories(folder);
			Files.copy(document.getPath(), folder.resolve(document.getId()), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes the document's notes to the registry, beside its copy. */
	public void submitNotes(Document2 document) {
		try {
			DataDirectories.write(folder.resolve(document.getId() + ".notes"), document.getNotes(), false);
		} catch (UncheckedIOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
