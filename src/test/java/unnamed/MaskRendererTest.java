package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import config.AppConfig;
import config.Feature;
import core.Project;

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
}
