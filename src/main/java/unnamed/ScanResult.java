package unnamed;

import java.nio.file.Path;
import java.util.List;

/**
 * The input files the indexer found, the root of the disk they lie on and their size.
 */
public class ScanResult {

	/** The files; null when none was found. */
	public final List<InputFile> files;
	/** The root folder of the files' disk; null when unknown. */
	public final Path root;
	/** The bytes of all files. */
	public final long totalBytes;

	public ScanResult(List<InputFile> files, Path root) {
		this.files = files;
		this.root = root;
		long bytes = 0;
		if (files != null) {
			for (InputFile file : files) {
				bytes += file.getFile().length();
			}
		}
		this.totalBytes = bytes;
	}
}
