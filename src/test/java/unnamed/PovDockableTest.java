/*
 * Tests open the point-of-view window through PovLauncher with scene folders of small images. They
 * take the dockable out of the frame's split dock station and check the dockable and its model.
 * The tests cover history across several scenes, and how the checked state and the grid toggle
 * change the model's image flag. They also cover closing and reopening the view, which fails once
 * the application's document points at a folder that does not exist. The temporary folder is
 * static, so the @BeforeAll step and every test share it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bibliothek.gui.dock.SplitDockStation;

/**
 * The point-of-view dockable as {@link PovLauncher} shows it. Its dock path starts with a hidden prefix that a
 * path refuses when empty; the tests start behind it, with the
 * entry set to null (no text), as MainFrame3Test does for its hidden layout places.
 */
class PovDockableTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void prefix() throws ReflectiveOperationException {
		MainFrame3Test.table(PovDockable.class, "strings")[38] = null; // no text: the path becomes "null0", which a path takes
	}

	/** A scene folder holding the images of the flags. */
	private static String scene(String name, ImageFlag... flags) throws Exception {
		// The folder is shared by the whole class, so each test uses its own scene names (a to e)
		// to keep them apart.
		Path folder = Files.createDirectories(dir.resolve(name));
		for (ImageFlag flag : flags) {
			// Each flag becomes an 8 by 4 image named after the flag in lower case; IMAGE, for
			// example, is written as image.png.
			ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png",
					folder.resolve(flag.name().toLowerCase() + ".png").toFile());
		}
		return folder.toString();
	}

	private static PovDockable open(String... scenes) throws Exception {
		PovDockable[] dockable = new PovDockable[1];
		// The frame is built on the event thread, and the array carries the dockable out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = PovLauncher.open(scenes);
			// The dockable is the first child of the split station that is the content pane's
			// first component.
			dockable[0] = (PovDockable) ((SplitDockStation) frame.getContentPane().getComponent(0)).getDockable(0);
		});
		return dockable[0];
	}

	@Test
	void showsTheScenesWithTheLastInFront() throws Exception {
		PovDockable dockable = open(scene("a", ImageFlag.IMAGE, ImageFlag.DEFAULT),
				scene("b", ImageFlag.IMAGE, ImageFlag.DEFAULT));
		SceneView view = dockable.getModel();
		// With two scenes, the last one given is in front and the earlier one sits in the back
		// history.
		assertEquals("b", view.getDocument().getName());
		assertArrayEquals(new String[] {"a"}, view.getBackHistory());
		assertTrue(dockable.getTitleText().contains("b"));
		assertSame(view, dockable.getItem());

		// Going back swaps them: a comes to the front and b moves to the forward history.
		view.historyBack();
		assertEquals("a", view.getDocument().getName());
		assertArrayEquals(new String[] {"b"}, view.getForwardHistory());
		view.historyForward();
		assertEquals("b", view.getDocument().getName());
	}

	@Test
	void colourFollowsTheAskedStateAndTheGridNeedsItsImage() throws Exception {
		// Scene e has no OVERLAY image, so toggling the grid leaves the flag without a grid.
		PovDockable plain = open(scene("e", ImageFlag.IMAGE, ImageFlag.DEFAULT));
		plain.toggleGrid();
		assertFalse(plain.getModel().getImageFlag().isGrid());

		// Scene c also holds an OVERLAY image, which the grid toggle needs.
		PovDockable dockable = open(scene("c", ImageFlag.IMAGE, ImageFlag.DEFAULT, ImageFlag.OVERLAY));
		SceneView view = dockable.getModel();
		assertTrue(dockable.isChecked());
		// Checking sets the image type to COLOR, and recheck leaves the dockable checked.
		dockable.setChecked(true);
		assertEquals(ImageType.COLOR, view.getImageFlag().getImageType());
		dockable.recheck();
		assertTrue(dockable.isChecked());

		// With the grid on, the flag is OVERLAY. Unchecking then switches it to OVERLAY_EXTRA.
		dockable.toggleGrid();
		assertEquals(ImageFlag.OVERLAY, view.getImageFlag());
		dockable.setChecked(false);
		assertEquals(ImageFlag.OVERLAY_EXTRA, view.getImageFlag());
		assertFalse(dockable.isChecked());
	}

	@Test
	void closesAndOpensAgainButNotWithoutADocument() throws Exception {
		PovDockable dockable = open(scene("d", ImageFlag.IMAGE));
		// Closing and reopening change the dock tree, so they run on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			dockable.closeView();
			assertNull(dockable.getDockParent());
			assertFalse(dockable.getModel().isActive());
			// openDocument(false) puts the dockable back under a dock parent.
			assertTrue(dockable.openDocument(false));
			assertTrue(dockable.getDockParent() != null);

		});
		PovDockable empty = open();
		// The application's document now points at a scene folder that does not exist, so this
		// dockable cannot open it.
		App3.getInstance().setDocument(new EntryCleaner(dir.resolve("missing/scene"), null));
		assertFalse(empty.openDocument(true));
	}
}
