package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StepToolbarTest {
	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() {
		// Set once before any panel is built, so every icon lookup in these tests uses this base
		// path.
		ResourceLocator.setBasePath("/icons/");
	}

	@Test
	void stepToolbarSetsModesOptionsAndRunsSteps() throws Exception {
		Application app = new Application();
		SwingUtilities.invokeAndWait(() -> {
			Panel5 panel = new Panel5(app);
			List<JRadioButton> radios = EditorWindowsTest.all(panel.getToolBar(), JRadioButton.class);
			List<JButton> buttons = EditorWindowsTest.all(panel.getToolBar(), JButton.class);
			// Controls are picked by their index in the toolbar, so these indices follow the order
			// in which the toolbar adds them.
			radios.get(1).doClick();
			radios.get(2).doClick();
			radios.get(4).doClick();
			radios.get(5).doClick();
			buttons.get(4).doClick();
		});
		// Read after invokeAndWait returns, so every click above has already run.
		assertEquals(2, app.getStepMode());
		assertEquals(2, app.getStepSpeed());
		assertTrue(app.isFirstOption());
		assertTrue(app.isFlag());
		assertEquals(1, app.runs[4]);
	}

	@Test
	void commandsOfABoneThatCantMoveInTheModeAreDisabled() throws Exception {
		Application app = new Application();
		SwingUtilities.invokeAndWait(() -> {
			Panel5 panel = new Panel5(app);
			List<JButton> buttons = EditorWindowsTest.all(panel.getToolBar(), JButton.class);
			// A bone whose modes value is 1 disables the first command after refresh, and a value
			// of 2 enables it again.
			app.setSelectedBone(new Bone("arm", "", 2, Map.of("modes", 1)));
			panel.refresh();
			assertFalse(buttons.get(0).isEnabled());
			app.setSelectedBone(new Bone("arm", "", 2, Map.of("modes", 2)));
			panel.refresh();
			assertTrue(buttons.get(0).isEnabled());
		});
	}
}
