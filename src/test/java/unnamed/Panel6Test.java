package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class Panel6Test {

	/** Plug-in entries of the test class path (META-INF/services/unnamed.PluginEntry). */
	public static class NameEntry extends PluginEntry {
		public NameEntry() {
			super(PropertyId.NAME);
		}
	}

	public static class ActionsEntry extends PluginEntry {
		public ActionsEntry() {
			super(Option.ALL_ACTIONS);
		}
	}

	@Test
	void aGroupsPanelShowsItsNameThePluginItemsItAllowsAndItsButtons() {
		DataObject group = new DataObject("Alpha");
		Panel6 panel = new Panel6() {
		};
		String text = panel.describe(group);
		// the name field and the name entry's item; the actions resolve to nothing on a group, so none is added
		assertEquals(2, text.split("\\[NAME\\]: Alpha", -1).length - 1, text);
		assertEquals(1, text.split("\\[LOCALIZE\\]", -1).length - 1, text);
		assertTrue(text.contains("[REMOVE]"), text);

		JComponent component = panel.buildPanel(group);
		assertTrue(EditorWindowsTest.all(component, JTextField.class).stream().anyMatch(f -> f.getText().equals("Alpha")));
		List<JButton> buttons = EditorWindowsTest.all(component, JButton.class);
		assertEquals(Flags.isExportEnabled() ? 3 : 2, buttons.size());
		buttons.forEach(JButton::doClick);
	}
}
