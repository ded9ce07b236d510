/*
 * Opens a Settings6 window for one of two scene nodes that share an owner. It turns off the
 * default check, types a label and presses the add button. It then checks that a lock on the other
 * node, carrying that label, was added to the first node and shown as one table row. All Swing
 * work runs on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class Settings6Test {
	/**
	 * Searches the component tree depth first for the first button that has an action listener of
	 * the given class. Returns null when no such button exists.
	 */
	private static AbstractButton findButton(Container root, Class<? extends ActionListener> listener) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton b && Arrays.stream(b.getActionListeners()).anyMatch(listener::isInstance)) {
				return b;
			}
			// Buttons are containers too, so the search also descends into a button that did not
			// match.
			if (c instanceof Container child) {
				AbstractButton found = findButton(child, listener);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void locksWindowAddsALockOnAnotherScene() throws Exception {
		Document3 document = new Document3();
		Owner owner = new Owner();
		// Both nodes share one owner; the lock is expected to point at the node other than first.
		SceneNode first = new SceneNode("first", owner, new SceneItem(new DataItem()));
		SceneNode second = new SceneNode("second", owner, new SceneItem(new DataItem()));
		Settings6[] window = new Settings6[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new Settings6("", new AppContext2(document), first);
			// the default check hides the add button; turning it off shows the button panel
			window[0].defaultCheck.doClick();
			window[0].nameField2.setText("label");
			AbstractButton add = findButton(window[0].getContentPane(), PanelAddListener.class);
			assertNotNull(add);
			add.doClick();
		});
		assertEquals(1, first.getLocks().size());
		// The lock targets second, the only other node of the owner.
		assertEquals(second, first.getLocks().get(0).getNode());
		assertEquals("label", first.getLocks().get(0).getLabel());
		assertEquals(1, window[0].tableModel.getRowCount());
		// Column 2 of the new row shows the locked node's name.
		assertEquals("second", window[0].tableModel.getValueAt(0, 2));
		SwingUtilities.invokeAndWait(() -> window[0].dispose());
	}
}
