package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageEditorTest {
	@TempDir
	Path dir;

	private static Page2 page(String path) {
		Page2 page = new Page2();
		page.path = path;
		page.name = path;
		page.label = path;
		page.size = new ranges.Size(100, 50);
		return page;
	}

	@Test
	void spaceMarksTheCurrentPageAndSelectsItsRowAndTheListIsSavedWithItsMarkers() throws Exception {
		// the page-list file's command words are hidden, so the test hands the editor its pages
		PageEditor editor = new PageEditor();
		ArrayList<Page2> pages = new ArrayList<>(List.of(page("a.png"), page("b.png")));
		pages.get(1).marker = new ImageMarker(null);
		pages.get(1).marker.setPosition(new ranges.Point2(25, 10));
		pages.get(1).flagged = true;
		editor.entries = pages;
		MainWindow3[] window = new MainWindow3[1];
		SwingUtilities.invokeAndWait(() -> {
			editor.showPages(pages);
			window[0] = new MainWindow3(editor, "");
		});
		try {
			assertEquals(2, editor.pageTable.getRowCount());
			editor.currentPage = pages.get(1);
			SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
					new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
			assertTrue(pages.get(1).marked);
			assertFalse(pages.get(0).marked);
			assertEquals(1, editor.pageTable.getSelectedRow());

			Path saved = dir.resolve("pages.txt");
			editor.savePages(saved.toString());
			// each page: its path, then its marker (x y, then x over the image width), then its flag (the command
			// words are hidden, so only the values show)
			assertEquals(List.of("a.png", "", "", "b.png", "25.0 10.0", "0.25", "", "", ""), Files.readAllLines(saved));
		} finally {
			SwingUtilities.invokeAndWait(window[0]::dispose);
		}
	}
}
