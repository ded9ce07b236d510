/*
 * Tests drive the panorama export from the command line. ArgumentParser.parse takes the documents'
 * folder, run reads the panoramas' folder and a confirmation from the given input, and each valid
 * entry is then exported. The fixture images are blue and green in their left half only, so the
 * rewritten master shows how the panorama was turned and placed. The second test checks two
 * failure paths: bad paths make parse return null, and a missing folder or a refusal makes run
 * return INVALID or ABORTED.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageExporterTest {
	@TempDir
	Path dir;
	/**
	 * Swallows the parser's messages so they stay out of the test output.
	 */
	private final PrintStream out = new PrintStream(new ByteArrayOutputStream());

	/**
	 * The first quarter is blue and the second green. The rest stays black, the default fill of a
	 * new TYPE_INT_RGB image.
	 */
	private static void image(Path file, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, width / 4, height);
		g.setColor(Color.GREEN);
		g.fillRect(width / 4, 0, width / 4, height);
		g.dispose();
		Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
	}

	private void document(String name) throws Exception {
		// Each document is a folder holding a 400 by 200 master.png.
		image(dir.resolve("docs").resolve(name).resolve("master.png"), 400, 200);
	}

	private static ByteArrayInputStream input(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	void documentsWithTheirPanoramaAreTurnedAndWrittenInAllSizes() throws Exception {
		document("a");
		document("b");
		document("c");
		// Panoramas exist only for documents a and b, so c has nothing to export.
		image(dir.resolve("pano/a"), 800, 600);
		image(dir.resolve("pano/b"), 800, 300);
		// the option names are hidden: the documents' folder is given, the panoramas' folder is asked for
		ArgumentParser arguments = ArgumentParser.parse(new String[] { dir.resolve("docs").toString() }, out);
		// The input answers two prompts in turn: the panoramas' folder, then "y" to confirm.
		assertEquals(Status.OK, arguments.run(out, input(dir.resolve("pano") + "\ny\n")));
		assertEquals(2, arguments.validEntries.size(), "c has no panorama");

		for (PageExporter entry : arguments.validEntries) {
			assertTrue(entry.export(arguments));
		}
		// no angle given: a quarter turn back, so the panorama's first quarter (blue) starts a quarter in
		BufferedImage master = ImageIO.read(dir.resolve("docs/a/master.png").toFile());
		assertEquals(400, master.getWidth());
		// Trace for the 400-wide master: a quarter turn moves blue from 0–100 to 100–200 and green
		// to 200–300. Sampling at x = 50, 150 and 250 therefore gives black, blue and green.
		assertEquals(Color.BLACK.getRGB(), master.getRGB(50, 100));
		assertEquals(Color.BLUE.getRGB(), master.getRGB(150, 100));
		assertEquals(Color.GREEN.getRGB(), master.getRGB(250, 100));
		BufferedImage low = ImageIO.read(dir.resolve("docs/b/master.png").toFile());
		assertEquals(Color.GREEN.getRGB(), low.getRGB(250, 140));
		assertEquals(Color.BLACK.getRGB(), low.getRGB(250, 160), "a panorama lower than half its width fills the top");
		// Each export also writes a 1024-wide preview, a 256-wide thumbnail and a 200-wide
		// overview beside the master.
		assertEquals(1024, ImageIO.read(dir.resolve("docs/b/preview.jpg").toFile()).getWidth());
		assertEquals(256, ImageIO.read(dir.resolve("docs/b/thumbnail.png").toFile()).getWidth());
		assertEquals(200, ImageIO.read(dir.resolve("docs/b/overview.png").toFile()).getWidth());
		// Document c was left out of the valid entries, so nothing is written in its folder.
		assertTrue(Files.notExists(dir.resolve("docs/c/preview.jpg")));
	}

	@Test
	void missingOrRepeatedPathsAndARefusalStopTheRun() throws Exception {
		String docs = Files.createDirectories(dir.resolve("docs")).toString();
		assertNull(ArgumentParser.parse(new String[] { dir.resolve("none").toString() }, out), "no such folder");
		// The same path given twice also makes parse return null.
		assertNull(ArgumentParser.parse(new String[] { docs, docs }, out), "a path given twice");

		assertEquals(Status.INVALID, ArgumentParser.parse(new String[] { docs }, out).run(out, input("")),
				"the panoramas' folder is never given");
		// Here the folder is supplied, but the answer "n" refuses the run, giving ABORTED rather
		// than INVALID.
		assertEquals(Status.ABORTED, ArgumentParser.parse(new String[] { docs }, out).run(out, input(docs + "\nn\n")));
	}
}
