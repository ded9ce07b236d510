/*
 * Tests that FolderExportWindow runs ImageCodec on a chosen folder, or on the folder that holds a
 * chosen file. The run is observed through ImageCodec's shared log text, which is expected to end
 * with the folder path followed by a newline.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderExportWindowTest {
	@TempDir
	Path dir;

	private static void awaitLogEnd(String end) throws InterruptedException {
		long until = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds; on failure the assertion message is the whole log.
		while (!ImageCodec.log.getText().endsWith(end) && System.currentTimeMillis() < until) {
			Thread.sleep(50);
		}
		assertTrue(ImageCodec.log.getText().endsWith(end), ImageCodec.log.getText());
	}

	@Test
	void theExportRunsTheCodecOnTheChosenFolderOrOnTheFolderOfTheChosenFile() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("layers"));
		File file = Files.writeString(folder.resolve("a.txt"), "layer").toFile();
		FolderExportWindow[] window = new FolderExportWindow[1];
		SwingUtilities.invokeAndWait(() -> window[0] = new FolderExportWindow() {
			@Override
			protected JRootPane createRootPane() {
				return new LenientRootPane();
			}
		});
		try {
			LenientRootPane.clickAndChoose(window[0].getContentPane(), 0, folder.toFile());
			awaitLogEnd(folder + "\n");
			// Clearing the log keeps the first run's line from satisfying the second wait.
			SwingUtilities.invokeAndWait(() -> ImageCodec.log.setText(""));
			// Chooses a file this time; the log must name its parent folder.
			LenientRootPane.clickAndChoose(window[0].getContentPane(), 0, file);
			awaitLogEnd(folder + "\n");
		} finally {
			SwingUtilities.invokeAndWait(window[0]::dispose);
		}
	}
}
