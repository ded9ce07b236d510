package unnamed;

import java.nio.file.Path;

/** Something whose files lie in a folder. */
public interface FileService {

	/** The folder of the files. */
	Path getDirectory();
}
