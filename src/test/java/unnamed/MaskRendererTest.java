package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import config.AppConfig;
import config.Feature;
import core.Project;
import ranges.Point3;
import ranges.Vector32;

class MaskRendererTest {
	@Test
	void aBuildWithADemoFeatureRendersItsImagesThroughOpenCl(@TempDir Path dir) throws Exception {
		DataDirectories.getInstance().setRoot(dir.resolve("data").toFile());
		Path folder = Files.createDirectories(dir.resolve("project"));
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", folder.resolve("view.png").toFile());
		Files.writeString(folder.resolve("notes.txt"), "two items");
		Project project = new Project(folder);
		AppConfig config = AppConfig.getInstance();
		config.setCurrentProject(project);
		try {
			// the renderer's program name is hidden: the device is there, but no program builds
			project.setFeature(Feature.DEMO_HQ_FLATTEN);
			assertEquals(PublishResult.COMPILE_FAILED, config.build(null).join());
			// without a demo feature nothing is rendered and both items are copied
			project.setFeature(Feature.DISABLED);
			assertEquals(PublishResult.SUCCESS, config.build(null).join());
			assertTrue(Files.isRegularFile(config.getOutputDirectory().resolve("view.png")));
			assertEquals("two items", Files.readString(config.getOutputDirectory().resolve("notes.txt")));
		} finally {
			config.setCurrentProject(null);
		}
	}

	@Test
	void anItemIsDrawnInItsBoundsUnlessTheyReachBehindOrAroundTheEye() {
		DataItem box = new DataItem("box") {
			@Override
			public FrameBounds getBounds() {
				FrameBounds bounds = new FrameBounds();
				bounds.include(List.of(new Point3(-1, -1, -1), new Point3(1, 1, 1)));
				return bounds;
			}
		};
		assertInstanceOf(BoundsDraw.class, AbstractClRenderer.createDraw(box, new Vector32(0, 0, 10), 1));
		// seen from just in front, the box fills more than 0.9 of a half turn
		assertInstanceOf(FallbackDraw.class, AbstractClRenderer.createDraw(box, new Vector32(0, 0, 1.05), 1));
		// seen from inside, corners lie behind the eye
		assertInstanceOf(FallbackDraw.class, AbstractClRenderer.createDraw(box, new Vector32(0, 0, 0.5), 1));
		// an item without points has no bounds to draw
		assertNull(AbstractClRenderer.createDraw(new DataItem("empty"), new Vector32(0, 0, 10), 1));
	}
}
