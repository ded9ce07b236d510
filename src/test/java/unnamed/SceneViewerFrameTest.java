/*
 * Opens two scene folders in a SceneViewerFrame through a click-and-choose helper. A texture 4100
 * pixels wide is expected to be scaled down to 4096, with the original kept as another file beside
 * it. A 300-pixel texture is expected to stay byte-for-byte unchanged with no extra file. The
 * scenes live in a fresh folder under target, which is deleted afterwards together with the frame.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SceneViewerFrameTest {
	/**
	 * Creates a folder holding a single black PNG, width by 8 pixels, named image.png.
	 */
	private static Path scene(Path root, String name, int width) throws Exception {
		Path folder = Files.createDirectories(root.resolve(name));
		ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", folder.resolve("image.png").toFile());
		return folder;
	}

	@Test
	void openingASceneReducesATextureWiderThan4096PixelsAndKeepsTheOriginal() throws Exception {
		// the viewer reduces textures of scenes under its working folder only
		Path root = Files.createTempDirectory(Files.createDirectories(Paths.get("target")).toAbsolutePath(), "scenes");
		// A one-element array lets the lambda run on the event thread hand the frame back to the
		// test thread.
		SceneViewerFrame[] frame = new SceneViewerFrame[1];
		try {
			Path wide = scene(root, "wide", 4100);
			Path narrow = scene(root, "narrow", 300);
			byte[] narrowBefore = Files.readAllBytes(narrow.resolve("image.png"));
			// The frame is built on the event thread, with a LenientRootPane in place of its usual
			// root pane.
			SwingUtilities.invokeAndWait(() -> frame[0] = new SceneViewerFrame() {
				@Override
				protected JRootPane createRootPane() {
					return new LenientRootPane();
				}
			});

			LenientRootPane.clickAndChoose(frame[0].getContentPane(), 0, wide.toFile());
			// invokeAndWait returns only after the events queued before it have run, so any work
			// the click posted is done before the file is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(4096, ImageIO.read(wide.resolve("image.png").toFile()).getWidth());
			try (Stream<Path> files = Files.list(wide)) {
				// Any file other than image.png is taken to be the kept original.
				Path original = files.filter(p -> !p.endsWith("image.png")).findFirst().orElseThrow();
				assertEquals(4100, ImageIO.read(original.toFile()).getWidth());
			}

			LenientRootPane.clickAndChoose(frame[0].getContentPane(), 0, narrow.toFile());
			SwingUtilities.invokeAndWait(() -> { });
			assertArrayEquals(narrowBefore, Files.readAllBytes(narrow.resolve("image.png")));
			try (Stream<Path> files = Files.list(narrow)) {
				// Only image.png remains, so nothing was set aside for the narrow texture.
				assertEquals(1, files.count());
			}
		} finally {
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
			try (Stream<Path> files = Files.walk(root)) {
				// Sorting the paths in reverse puts each child before its folder, and a folder can
				// be deleted only once it is empty.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
