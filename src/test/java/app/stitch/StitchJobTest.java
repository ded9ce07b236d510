/*
 * Runs the stitching job end to end with a small shell script chosen as the user's stitcher tool.
 * Before each test the bundled tool is switched off through a system property, the flags are
 * re-read, and the script's path is stored in the user preferences; after each test both settings
 * are removed and the flags re-read. The script writes its arguments to args.txt in the folder
 * named by its second argument, so a test finds the latest export in the temp folder and reads how
 * the tool was called. A last test detects ORB features with OpenCV, writes them to files and
 * reads them back.
 */
package app.stitch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.ORB;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Defaults;
import unnamed.EntryCleaner;
import unnamed.Flags;
import unnamed.MessageDump;

class StitchJobTest {
	@TempDir
	Path dir;
	/**
	 * User preferences outlive the test run, which is why restore removes the key again.
	 */
	private final Preferences store = Preferences.userNodeForPackage(Defaults.class);

	@org.junit.jupiter.api.BeforeAll
	static void loadOpenCv() {
		// OpenCV's native library must be loaded before any Mat, ORB or Imgcodecs call.
		nu.pattern.OpenCV.loadLocally();
	}

	@BeforeEach
	void useTheChosenTool() throws Exception {
		// the bundled tool's path is hidden; the user's choice of tool is used instead
		System.setProperty("app.bundled", "false");
		// Called after the property is set, so the flags see the bundled tool switched off.
		Flags.init(false);
		Path tool = dir.resolve("stitcher.sh");
		// The script writes all its arguments into args.txt in the folder given as its second
		// argument and lists that folder.
		Files.writeString(tool, "#!/bin/sh\necho \"$@\" > \"$2/args.txt\"\nls \"$2\"\n");
		// The job runs the script directly, so it needs the executable bit.
		tool.toFile().setExecutable(true);
		store.put("stitcherPath", tool.toString());
	}

	@AfterEach
	void restore() {
		store.remove("stitcherPath");
		System.clearProperty("app.bundled");
		// Re-read after the property is cleared, so later tests get the default flags.
		Flags.init(false);
	}

	private Path image(Path folder, String name) throws Exception {
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 4, 0xff0000);
		Path file = folder.resolve(name);
		// The format name is the extension: a.png is written as PNG, scene.jpg as JPEG.
		ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file.toFile());
		return file;
	}

	/** The export folder that the tool (which notes its arguments there) ran on last. */
	private static Path lastExport() throws Exception {
		// Picks, among temp folders holding args.txt, the one modified last; folders from earlier
		// runs remain, so each test relies on its own export being the newest.
		try (var exported = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			return exported.filter(p -> Files.exists(p.resolve("args.txt")))
					.max((x, y) -> Long.compare(x.toFile().lastModified(), y.toFile().lastModified())).orElseThrow();
		}
	}

	@Test
	void aSceneFolderIsExportedAndStitchedByTheTool() throws Exception {
		Path scene = Files.createDirectory(dir.resolve("scene"));
		image(scene, "a.png");
		image(scene, "scene.jpg");
		MessageDump log = new MessageDump("stitch");

		assertTrue(StitchJob.stitchProjectWithLog(new EntryCleaner(scene, null), log));
		Path folder = lastExport();
		// The image named after the scene folder is passed as input with single_image, and a.png
		// is expected in the export as a.jpg.
		assertEquals(scene.resolve("scene.jpg") + " " + folder + " single_image", Files.readString(folder.resolve("args.txt")).trim());
		assertTrue(Files.exists(folder.resolve("a.jpg")) && Files.exists(folder.resolve("scene.jpg")));
	}

	@Test
	void aFolderOfUhdTilesIsStitchedAsAFolder() throws Exception {
		Path scene = Files.createDirectory(dir.resolve("uhd"));
		image(Files.createDirectory(scene.resolve("tiles")), "t.png");
		// A folder with a tiles subfolder counts as UHD; the folder itself, not an image, is then
		// passed with stitched_uhd_folder.
		assertTrue(new EntryCleaner(scene, null).isUhdFolder());
		assertTrue(StitchJob.stitchProjectWithLog(new EntryCleaner(scene, null), new MessageDump("")));
		Path folder = lastExport();
		assertEquals(scene + " " + folder + " stitched_uhd_folder", Files.readString(folder.resolve("args.txt")).trim());
	}

	@Test
	void aJobThatCantRunIsRefused() throws Exception {
		Path scene = Files.createDirectory(dir.resolve("scene"));
		image(scene, "a.png");
		image(scene, "a.jpg");
		// a.png and a.jpg share the base name a, and the job refuses them.
		assertFalse(StitchJob.stitchProjectWithLog(new EntryCleaner(scene, null), new MessageDump("")), "two images of one name");

		// A missing input folder makes runStitch return -1.
		assertEquals(-1, new StitchJob(dir.resolve("none"), dir).runStitch(), "no input");
		StitchJob job = new StitchJob(scene, dir);
		// Only the ratio is wrong here, since the scene and tool exist, so validate fails on 0.01
		// alone.
		job.ratio = 0.01F;
		assertFalse(job.validate());
		// With the preference pointing at a missing script, validate fails even at the default
		// ratio.
		store.put("stitcherPath", dir.resolve("none.sh").toString());
		assertFalse(new StitchJob(scene, dir).validate(), "no tool");
	}

	@Test
	void featuresAreDetectedAndReadBackFromTheirFiles() throws Exception {
		Path file = image(dir, "f.png");
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		// Forty filled rectangles at scattered positions give ORB corners to find; a blank image
		// would give no key points.
		for (int i = 0; i < 40; i++) {
			image.getGraphics().fillRect((i * 37) % 180, (i * 23) % 80, 9, 7);
		}
		// Overwrites the 40 by 20 file from image() with the 200 by 100 drawing.
		ImageIO.write(image, "png", file.toFile());
		Mat mat = Imgcodecs.imread(file.toString());
		FeatureCache detected = new FeatureCache(mat, ORB.create(), 3, 1.0, null);
		assertTrue(detected.keyPoints.rows() > 0);

		Path points = dir.resolve("k.txt");
		Path descriptors = dir.resolve("d.png");
		CvSupport.writeKeyPoints(points.toString(), detected.keyPoints);
		// ORB descriptors are 8-bit matrices, so they can be written as a PNG image.
		Imgcodecs.imwrite(descriptors.toString(), detected.descriptors);
		FeatureCache loaded = new FeatureCache(3, points, descriptors, file);
		assertEquals(detected.keyPoints.rows(), loaded.keyPoints.rows());
		// Comparing the first point's coordinates checks that the key point file keeps positions
		// exactly.
		assertEquals(detected.keyPoints.toList().get(0).pt, ((MatOfKeyPoint) loaded.keyPoints).toList().get(0).pt);
		assertEquals(detected.descriptors.size(), loaded.descriptors.size());
		// With a limit of 180, prepare is expected to keep the image at 200 columns by 100 rows.
		assertEquals(List.of(200, 100), List.of(CvSupport.prepare(mat, 180).cols(), CvSupport.prepare(mat, 180).rows()));
	}
}
