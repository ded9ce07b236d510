/*
 * Builds a SettingsPanel2 on the event thread for a Settings object named view, and checks that
 * matchesState returns false for null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import settings.Settings;

class SettingsPanel2Test {
	@Test
	void aPanelDoesNotMatchTheStateOfNoPanel() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SettingsPanel2 panel = new SettingsPanel2(new Settings("view"), "view", null);
			assertFalse(panel.matchesState(null));
		});
	}
}
