package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The key-file scan that the window's Run button starts (the window itself can't be built here: its file
 * filter's extension is a hidden, empty string; so are the key-file names, so no file is found).
 */
class FileChooserFrameTest {
	@TempDir
	Path dir;

	/** What Run does. */
	private static File run(String input, String output) {
		DirectoryWalker.scanRoot(input);
		FileScanner.processFiles();
		File file = FileCreator.createFile(output);
		MapFileWriter.write(file);
		return file;
	}

	@Test
	void theMapFileGetsItsKeyLineWhenMadeAndIsAppendedToAfter() throws Exception {
		Path input = Files.createDirectories(dir.resolve("input").resolve("site"));
		Files.writeString(input.resolve("data.txt"), "value");
		String output = dir.resolve("map.csv").toString();

		File map = run(dir.resolve("input").toString(), output);
		assertEquals(List.of(""), Files.readAllLines(map.toPath()));
		Files.writeString(map.toPath(), "kept\n");
		run(dir.resolve("input").toString(), output);
		assertEquals(List.of("kept"), Files.readAllLines(map.toPath()));
	}

	@Test
	void anInputThatIsNotAFolderFindsNothing() {
		run(dir.resolve("missing").toString(), dir.resolve("map.csv").toString());
		assertTrue(DirectoryWalker.getFoundFiles().isEmpty());
		assertTrue(FileScanner.getFileEntries().isEmpty());
	}
}
