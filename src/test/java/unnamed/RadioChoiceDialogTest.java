/*
 * These tests build a radio choice dialog on the event thread, show it with setVisible from a
 * later event, and poll until it is showing. They then click its radio buttons, close it with a
 * window-closing event, and check the selected index and the confirmed flag. The second test
 * registers a key handler in the shared registry and checks that key events do not reach it while
 * the dialog shows, but do reach it once the dialog has closed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RadioChoiceDialogTest {
	/**
	 * A depth-first search of the container tree, so the radio buttons come out in their display
	 * order.
	 */
	private static void radios(Container root, List<JRadioButton> found) {
		for (Component c : root.getComponents()) {
			if (c instanceof JRadioButton b) {
				found.add(b);
			} else if (c instanceof Container child) {
				radios(child, found);
			}
		}
	}

	@Test
	void showsTheChoiceAndClosingDoesNotConfirm() throws Exception {
		RadioChoiceDialog[] dialog = new RadioChoiceDialog[1];
		// The last argument picks the third choice, index 2, at the start.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new RadioChoiceDialog(null, null, "title", "group",
				new String[] {"first", "second", "third"}, 2));
		assertEquals(2, dialog[0].getSelectedIndex());

		// modal: setVisible(true) returns once the dialog is closed
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		// setVisible blocks its event for a modal dialog, so the test thread polls for up to five
		// seconds instead of waiting on it.
		long end = System.currentTimeMillis() + 5000;
		while (!dialog[0].isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		List<JRadioButton> radios = new ArrayList<>();
		radios(dialog[0].getContentPane(), radios);
		assertEquals(3, radios.size());
		// A click changes the selected index straight away, before the dialog is closed.
		SwingUtilities.invokeAndWait(() -> radios.get(0).doClick());
		assertEquals(0, dialog[0].getSelectedIndex());

		// Closing the window is not a confirmation, so isConfirmed stays false.
		SwingUtilities.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog[0].isShowing());
		assertFalse(dialog[0].isConfirmed());
	}

	@Test
	void whileShowingTheDialogKeepsTheKeysFromTheWindowsBehind() throws Exception {
		List<KeyEvent> behind = new ArrayList<>();
		// The handler records each key it gets and returns false, which leaves the key unconsumed.
		KeyHandler window = e -> {
			behind.add(e);
			return false;
		};
		KeyHandlerRegistry registry = AppConfig.getKeyHandlerRegistry();
		registry.register(window);
		try {
			RadioChoiceDialog[] dialog = new RadioChoiceDialog[1];
			SwingUtilities.invokeAndWait(() -> dialog[0] = new RadioChoiceDialog(null, null, "title", "group",
					new String[] {"first", "second"}, 0));
			SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
			long end = System.currentTimeMillis() + 5000;
			while (!dialog[0].isShowing() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			KeyEvent key = new KeyEvent(dialog[0], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
			SwingUtilities.invokeAndWait(() -> registry.dispatchKeyEvent(key));
			assertEquals(0, behind.size(), "the dialog takes the keys while it shows");

			SwingUtilities.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
			// Once the dialog has closed, the same key reaches the handler behind it.
			SwingUtilities.invokeAndWait(() -> registry.dispatchKeyEvent(key));
			assertEquals(1, behind.size());
		} finally {
			// The registry is shared, so the handler is removed even when an assertion fails.
			registry.unregister(window);
		}
	}
}
