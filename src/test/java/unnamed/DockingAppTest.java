/*
 * Opens DockingApp, cancels the page-list chooser it shows at start, then installs a
 * PairedPageList of two image pairs and its views by hand. Key presses go through the focus
 * manager: space marks the current pair and moves to the next, and S writes the right files of the
 * marked pairs to the marks file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DockingAppTest {
	@TempDir
	Path dir;

	/**
	 * Depth-first search for a JFileChooser anywhere inside a window.
	 */
	private static JFileChooser chooser(Container root) {
		for (Component c : root.getComponents()) {
			if (c instanceof JFileChooser chooser) {
				return chooser;
			}
			if (c instanceof Container child && chooser(child) != null) {
				return chooser(child);
			}
		}
		return null;
	}

	/**
	 * The event goes through the current focus manager on the event thread, with a throwaway panel
	 * as its source, so no component needs focus.
	 */
	private static void press(int keyCode) throws Exception {
		SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
				new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void spaceMarksThePairAndMovesToTheNextAndSSavesTheMarks() throws Exception {
		// the viewer asks for a page list first; cancelling leaves it without pages
		Thread canceller = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					JFileChooser chooser = w.isVisible() ? chooser(w) : null;
					if (chooser != null) {
						// Cancelling is posted to the event thread, which keeps handling events
						// while the dialog is open.
						SwingUtilities.invokeLater(chooser::cancelSelection);
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		canceller.start();
		DockingApp[] app = new DockingApp[1];
		SwingUtilities.invokeAndWait(() -> app[0] = new DockingApp());
		canceller.join();

		// the list's file names and command words are hidden, so the test hands the pages over as the list would
		PairedPageList pages = new PairedPageList();
		List<Page2> pairs = new ArrayList<>();
		for (String name : new String[] { "a", "b" }) {
			// Each pair uses one 8 by 6 image on both sides.
			Path image = dir.resolve(name + ".png");
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
			Page2 pair = new Page2();
			pair.leftFile = image.toString();
			pair.rightFile = image.toString();
			EntryCleaner.clean(pair);
			pairs.add(pair);
		}
		pages.indexPath = dir.resolve("marks.txt").toString();
		// Swing fields and views are set on the event thread, with the table filled and the first
		// pair shown before the keys are bound.
		SwingUtilities.invokeAndWait(() -> {
			pages.entries = new ArrayList<>(pairs);
			pages.showEntries(pages.entries);
			pages.leftCache = new ImageView(null, "", "");
			pages.rightCache = new ImageView(null, "", "");
			pages.leftView = new ContentDockable(new bibliothek.util.Path("left"), null);
			pages.rightView = new ContentDockable(new bibliothek.util.Path("right"), null);
			pages.showEntry(pages.entries.get(0), false);
			app[0].workspace = pages;
			app[0].dockGuard = new DockActionGuard(pages.leftView, pages, true);
			app[0].treeGuard = new TreeActionGuard(new NavigatorDockable(new bibliothek.util.Path("nav"), null, pages), pages);
			// Building the KeyBinder installs the key handling the presses below rely on.
			new KeyBinder(app[0]);
		});
		assertEquals(2, pages.table.getRowCount());
		// Space marks only the current pair, then selects the second pair and its table row.
		press(KeyEvent.VK_SPACE);
		assertTrue(pairs.get(0).marked);
		assertFalse(pairs.get(1).marked);
		assertEquals(pairs.get(1), pages.current);
		assertEquals(1, pages.table.getSelectedRow());
		// S saves the marks to indexPath, one right-file path per line.
		press(KeyEvent.VK_S);
		// the marked pair's right file (showing a pair stops at its title, whose book and page names are hidden,
		// before the markers are set)
		assertEquals(List.of(pairs.get(0).rightFile), Files.readAllLines(Path.of(pages.indexPath)));
	}
}
