/*
 * These tests build radio option panels on the event thread for a context in either the locked
 * mode or the configured mode. They click the panel's buttons and check the creation mode and
 * value that end up in the context. The shared Settings and Preferences singletons are reset after
 * each test, because the configured entries and the transform mode are read from them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RadioOptionPanelTest {
	@AfterEach
	void defaults() {
		// The second test puts toolbar entries into Settings and switches the transform mode, so
		// both are reset here.
		Settings.getInstance().clear();
		Preferences.getInstance().transformMode = TransformMode.DEFAULT;
	}

	@Test
	void theLockedToolBarOffersItsFixedModesAndSetsTheCreationModeOfTheButtonPressed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AppContext2 context = new AppContext2(new Document3(), null);
			// In the locked mode the panel offers its fixed modes instead of entries from
			// Settings.
			context.lockedMode = true;
			RadioOptionPanel panel = new RadioOptionPanel(context, 0);
			assertEquals(4, panel.getComponentCount(), "none, 3201, 3105 and 1005");
			((JRadioButton) panel.getComponent(1)).doClick();
			assertEquals(3201, context.getCreateMode());

			context.currentItem = new DataItem("wall");
			context.currentItem.typeCode = 3105;
			((JRadioButton) panel.getComponent(2)).doClick();
			// The current item has type 3105, so pressing the 3105 button is refused and the mode
			// stays at 3201.
			assertEquals(3201, context.getCreateMode(), "an item of the mode's own type is refused");

			context.extraEnabled = true;
			// Turning on the extra mode adds one more button, 4 + 1 = 5.
			assertEquals(5, new RadioOptionPanel(context, 0).getComponentCount(), "the extra mode 1002");
		});
	}

	@Test
	void theConfiguredToolBarSelectsAValueAndFollowsTheTransformMode() throws Exception {
		// the entries' separator is hidden, so each character of an entry is a field: id, command, icon,
		// tooltip, code and value
		Settings.getInstance().put("", List.of("aBcd5x", "eFgh7y", "iGjkzz"));
		SwingUtilities.invokeAndWait(() -> {
			AppContext2 context = new AppContext2(new Document3(), null);
			RadioOptionPanel panel = new RadioOptionPanel(context, 0);
			// In "iGjkzz" the code field is "z", which is not a number, so only two buttons are
			// made.
			assertEquals(2, panel.getComponentCount(), "the entry whose code is no number is left out");
			JRadioButton first = (JRadioButton) panel.getComponent(0);
			JRadioButton second = (JRadioButton) panel.getComponent(1);

			second.doClick();
			// The second entry "eFgh7y" gives code 7 and value y, and the panel keeps its command
			// field, F, as the current value.
			assertEquals(7, context.getCreateMode());
			assertEquals("y", context.getCreateModeValue());
			assertEquals("F", panel.currentValue);
			assertTrue(second.isSelected() && second.isEnabled());
			assertFalse(first.isSelected() || first.isEnabled(), "the other modes wait until none is chosen");

			// Clearing the value enables every mode again.
			panel.setValue("");
			assertTrue(first.isEnabled() && second.isEnabled());
			Preferences.getInstance().transformMode = TransformMode.TRANSLATE;
			// With the translate mode on, the update turns every button off.
			panel.updateSelection("");
			assertFalse(first.isEnabled() || second.isEnabled(), "no creation while a selection is moved");
		});
	}
}
