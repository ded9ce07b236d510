/*
 * Tests how a sheet placed over an image maps world x and z onto pixel u and v and back, and how
 * it reads its size, its XML, its copies and its file. sheetOver writes a black PNG of the given
 * size into the project folder and sets it as the sheet's path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranges.Angles;
import ranges.Vector32;

class MapSheetTest {
	@TempDir
	Path temp;

	private MapSheet sheetOver(String name, int width, int height) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", temp.resolve(name).toFile());
		MapSheet sheet = new MapSheet();
		sheet.setPathWithProject(temp.resolve(name), new Project(temp));
		return sheet;
	}

	private static void assertMaps(MapSheet sheet, double x, double z, double u, double v) {
		// Only x and z take part; y is given as 0 and is not checked on the way back.
		Angles image = sheet.mapToPoint(new Vector32(x, 0, z));
		assertEquals(u, image.x, 1e-3);
		assertEquals(v, image.y, 1e-3);
		Vector32 world = sheet.mapFromPoint(image);
		assertEquals(x, world.x, 1e-3);
		assertEquals(z, world.z, 1e-3);
	}

	@Test
	void anImageSheetMapsWorldCornersOntoItsPixelsAndBack() throws Exception {
		MapSheet sheet = sheetOver("plan.png", 200, 100);
		assertMaps(sheet, 0, 0, 0, 0);
		// The far world corner (-20,-10) lands on the last pixel (199,99) of the 200 by 100 image,
		// about 9.95 pixels per unit along x.
		assertMaps(sheet, -20, -10, 199, 99);
		assertTrue(sheet.getScaleFactor() > 9);
		// The copy constructor gives a sheet equal to its source.
		assertEquals(sheet, new MapSheet(sheet));
	}

	@Test
	void aFileThatIsNoImageGetsTheDefaultSizeAndAMissingOneChangesNothing() throws Exception {
		Files.writeString(temp.resolve("notes.txt"), "no image");
		MapSheet sheet = new MapSheet();
		sheet.setPathWithProject(temp.resolve("notes.txt"), new Project(temp));
		// A file that is no image leaves the sheet at its default size: (-51.2,-51.2) reaches
		// pixel (511,511), the last of 512.
		assertMaps(sheet, -51.2, -51.2, 511, 511);
		MapSheet other = sheetOver("small.png", 20, 10);
		assertFalse(other.loadDimensions(null));
		other.setPathWithProject(temp.resolve("gone.png"), new Project(temp));
		// A missing file leaves the 20 by 10 mapping of small.png in place.
		assertMaps(other, -2, -1, 19, 9);
	}

	@Test
	void anElementWithoutCornersGivesAnInvalidPublishedSheet() throws Exception {
		MapSheet sheet = new MapSheet();
		assertTrue(sheet.needsUpdate(), "a new sheet is not yet placed");
		sheet.readXml(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("sheet"));
		assertFalse(sheet.isValid());
		// Without corners the element still marks the sheet as published, though not valid.
		assertTrue(sheet.isPublished());
		assertTrue(sheet.needsUpdate());
	}

	@Test
	void onlyAPlacedSheetDeletesItsFile() throws Exception {
		MapSheet sheet = sheetOver("raw.png", 4, 4);
		assertTrue(sheet.deleteFile(new Project(temp)));
		// Before state and path are set as below, deleteFile reports true yet the file stays.
		assertTrue(Files.exists(temp.resolve("raw.png")), "an incomplete sheet keeps its file");
		sheet.setState(Status.RAW);
		sheet.setPath(Path.of("raw.png"));
		// A relative path is taken against the project folder.
		assertEquals(temp.resolve("raw.png"), sheet.getAbsolutePath(new Project(temp)));
		assertTrue(sheet.deleteFile(new Project(temp)));
		assertFalse(Files.exists(temp.resolve("raw.png")));
		// Once the file is gone, a second delete reports false.
		assertFalse(sheet.deleteFile(new Project(temp)));
	}

	@Test
	void aCopiedSheetMapsAsItsOriginal() throws Exception {
		MapSheet sheet = sheetOver("copied.png", 200, 100);
		assertMaps(MapSheet.copyOf(sheet), -20, -10, 199, 99);
		assertMaps(new MapSheet(sheet), -20, -10, 199, 99);
	}
}
