package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The preferences' tabs, through their own controls. */
class PreferencesTest {
	private static <T extends Component> T find(Container root, Class<T> type, int index) {
		int[] left = { index };
		return type.cast(find(root, type, left));
	}

	private static Component find(Container root, Class<?> type, int[] left) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && left[0]-- == 0) {
				return c;
			}
			if (c instanceof Container child && !(c instanceof JSpinner)) {
				Component found = find(child, type, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void tuningTabStoresAllItsValues() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SettingsPanel3 panel = new SettingsPanel3();
			find(panel, JSpinner.class, 0).setValue(7);
			find(panel, JSpinner.class, 3).setValue(33);
			find(panel, JSpinner.class, 4).setValue(4.0);
			find(panel, JButton.class, 0).doClick();
		});
		assertEquals(7, Settings2.count);
		assertEquals(33, Settings2.steps);
		assertEquals(0.004f, Settings2.vizSpeed, 1e-6);
	}
}
