/*
 * Covers the split button bar whose arrow opens a menu of its items: choosing an item makes it the
 * primary button and, when the bar is built to fire, also runs its listener. Swing work runs
 * through invokeAndWait, so the event thread has finished before each assertion, and the frame is
 * disposed in finally. The fired array counts listener calls by item index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ActionBarTest {
	/**
	 * Each item counts its own clicks in fired at its index, so a test can tell which listener
	 * ran.
	 */
	private static ButtonFactory item(int[] fired, int index) {
		return new ButtonFactory(Messages.DEFAULT, Messages.DEFAULT, "", 16, ActionState.ENABLED, true, JButton.class)
				.withListener(event -> fired[index]++);
	}

	/**
	 * Depth-first search under root for a showing popup menu; null when there is none.
	 */
	private static JPopupMenu shownMenu(Container root) {
		for (Component c : root.getComponents()) {
			if (c instanceof JPopupMenu menu && menu.isShowing()) {
				return menu;
			}
			if (c instanceof Container child) {
				JPopupMenu found = shownMenu(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void theArrowMenuMakesTheChosenItemThePrimaryButtonAndFiresIt() throws Exception {
		int[] fired = new int[2];
		List<ButtonFactory> items = new ArrayList<>(List.of(item(fired, 0), item(fired, 1)));
		ActionBar[] bar = new ActionBar[1];
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				bar[0] = new ActionBar(items, true, new Dimension(48, 32));
				frame.add(bar[0]);
				frame.pack();
				frame.setVisible(true);
			});
			assertSame(items.get(0).getComponent(), bar[0].getPrimaryButton());

			SwingUtilities.invokeAndWait(() -> bar[0].getArrowButton().doClick());
			JPopupMenu[] menu = new JPopupMenu[1];
			SwingUtilities.invokeAndWait(() -> {
				// Every window is searched because a popup can be shown in a window of its own
				// rather than inside the frame.
				for (Window window : Window.getWindows()) {
					if (menu[0] == null) {
						menu[0] = shownMenu(window);
					}
				}
			});
			assertNotNull(menu[0]);
			assertEquals(2, menu[0].getComponentCount());
			SwingUtilities.invokeAndWait(() -> ((JMenuItem) menu[0].getComponent(1)).doClick());
			assertSame(items.get(1).getComponent(), bar[0].getPrimaryButton());
			// Choosing item 1 promotes it and fires it once.
			assertArrayEquals(new int[] {0, 1}, fired);

			SwingUtilities.invokeAndWait(() -> bar[0].getPrimaryButton().doClick());
			// The primary button now fires item 1, raising its count to 2.
			assertArrayEquals(new int[] {0, 2}, fired);
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void withoutFiringAChosenItemOnlyBecomesThePrimaryButton() throws Exception {
		int[] fired = new int[2];
		List<ButtonFactory> items = new ArrayList<>(List.of(item(fired, 0), item(fired, 1)));
		SwingUtilities.invokeAndWait(() -> {
			ActionBar bar = new ActionBar(items, false);
			// Built with false, the bar only promotes: running the second action directly leaves
			// both counts at 0.
			bar.actions.get(1).actionPerformed(new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, null));
			assertSame(items.get(1).getComponent(), bar.getPrimaryButton());
		});
		assertArrayEquals(new int[] {0, 0}, fired);
	}
}
