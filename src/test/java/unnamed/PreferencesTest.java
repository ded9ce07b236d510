/*
 * Tests drive the preference panels and dialogs through their own Swing controls, found by type
 * and position in the component tree. They then check the values left in shared settings objects.
 * A helper thread answers option panes that open during a commit, so the modal questions do not
 * stall the event thread. Several tests create the running application, which the after-each step
 * clears again. Tests that change stored defaults restore them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import config.Feature;

/** The preferences' tabs, through their own controls. */
class PreferencesTest {
	/** The tests make the running application; none runs after them. */
	@AfterEach
	void noRunningApplication() throws ReflectiveOperationException {
		// App holds the running application in a static field, and clearing it by reflection lets
		// the next test create a fresh one.
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	/**
	 * Returns the index-th component of the type in depth-first order, or null. The counter sits
	 * in an array so every level of the recursion shares one count.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, int index) {
		int[] left = { index };
		return type.cast(find(root, type, left));
	}

	private static Component find(Container root, Class<?> type, int[] left) {
		for (Component c : root.getComponents()) {
			// The counter drops on each match, so index 0 is the first match and index 3 the
			// fourth.
			if (type.isInstance(c) && left[0]-- == 0) {
				return c;
			}
			// A spinner's own children, such as its editor field and arrow buttons, are skipped.
			// Searches for text fields and buttons therefore count only the panel's own controls.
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
			// Spinners 0 and 3 set count and steps. Spinner 4 takes 4.0 and is stored as 0.004, a
			// thousandth of the shown value. The first button then stores them.
			find(panel, JSpinner.class, 0).setValue(7);
			find(panel, JSpinner.class, 3).setValue(33);
			find(panel, JSpinner.class, 4).setValue(4.0);
			find(panel, JButton.class, 0).doClick();
		});
		assertEquals(7, Settings2.count);
		assertEquals(33, Settings2.steps);
		assertEquals(0.004f, Settings2.vizSpeed, 1e-6);
	}

	/** Answers the option panes that open, in turn, with {@code answers} (the last one for all later panes) until stopped. */
	static AtomicBoolean answerDialogs(int... answers) {
		AtomicBoolean running = new AtomicBoolean(true);
		// An identity set makes each pane answered once, matched by object rather than by equals.
		Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<>());
		Thread thread = new Thread(() -> {
			while (running.get()) {
				// Polls every window each 50 ms; only a showing JDialog whose content holds an
				// option pane is answered.
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window instanceof JDialog dialog && dialog.isShowing()
							? find(dialog.getContentPane(), JOptionPane.class, 0) : null;
					if (pane != null && answered.add(pane)) {
						// The n-th pane gets answers[n-1], and once past the end the last answer
						// repeats. With two answers, for example, the third pane gets the second.
						// size() is read after add, so the first pane sees 1.
						int answer = answers[Math.min(answered.size(), answers.length) - 1];
						// The value is set on the event thread, which ends the pane's modal wait
						// with that answer.
						SwingUtilities.invokeLater(() -> pane.setValue(answer));
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// A daemon thread cannot keep the JVM alive if it is never stopped.
		thread.setDaemon(true);
		thread.start();
		return running;
	}

	@Test
	void featureDialogAppliesConfirmedSettingsAndRefusesBadInput() throws Exception {
		assertFalse(ModeDialog.showDialog(null, Feature.AUGMENT, false));
		new App2(); // the running application, whose main window OK refreshes
		ModeDialog[] dialog = new ModeDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new ModeDialog(null, Feature.VIRTUAL);
			// Neither "none" (not a number) nor "150" is accepted, so commitSettings returns false
			// both times.
			find(dialog[0].getContentPane(), JTextField.class, 0).setText("none");
			assertFalse(dialog[0].commitSettings());
			find(dialog[0].getContentPane(), JTextField.class, 0).setText("150");
			assertFalse(dialog[0].commitSettings());
		});
		// Answers yes to every confirmation the commit raises. The flag is cleared in finally so
		// the thread stops even if the click throws.
		AtomicBoolean answering = answerDialogs(JOptionPane.YES_OPTION);
		try {
			SwingUtilities.invokeAndWait(() -> {
				// "12,5" is stored as 12.5, so a comma works as the decimal separator.
				find(dialog[0].getContentPane(), JTextField.class, 0).setText("12,5");
				find(dialog[0].getContentPane(), JTextField.class, 1).setText("0.25");
				// The fourth button commits the values and hides the dialog.
				find(dialog[0].getContentPane(), JButton.class, 3).doClick();
			});
		} finally {
			answering.set(false);
		}
		assertEquals(12.5f, Defaults.getInstance().getFor(Feature.VIRTUAL).getFirstValue());
		assertEquals(0.25f, Defaults.getInstance().getFor(Feature.VIRTUAL).getSecondValue());
		assertFalse(dialog[0].isVisible());
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
	}

	@Test
	void devicePanelListsTheOpenClDevicesAndSelectsOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DevicePanel panel = new DevicePanel();
			JComboBox<?> devices = find(panel, JComboBox.class, 0);
			assertNotNull(devices);
			// The combo lists exactly the OpenCL context's devices. With no devices, the selection
			// check is skipped.
			assertEquals(app.bench.CLContext.getInstance().getDevices().size(), devices.getItemCount());
			if (devices.getItemCount() > 0) {
				devices.setSelectedIndex(0);
				assertEquals(app.bench.CLContext.getInstance().getDevices().get(0),
						app.bench.CLContext.getInstance().getSelectedDevice());
			}
		});
	}

	@Test
	void colourTabAppliesAPreset() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColorPresetPanel panel = new ColorPresetPanel(new AppContext2(new Document3()));
			// Selecting a preset updates the running App2 straight away: its size, and its
			// strength times STRENGTH_SCALE.
			find(panel, JComboBox.class, 0).setSelectedItem(Strength.POWERFUL);
		});
		assertEquals(Strength.POWERFUL.getSize(), App2.getInstance().getSizeValue());
		assertEquals(Strength.POWERFUL.getStrength() * ColorPresetPanel.STRENGTH_SCALE, App2.getInstance().getStrength(), 1e-9);
	}

	/**
	 * Finds, depth first, the first text field that carries a key listener of the given class.
	 * Unlike find, it also descends into spinners.
	 */
	private static JTextField fieldWith(Container root, Class<?> listener) {
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField field
					&& java.util.Arrays.stream(field.getKeyListeners()).anyMatch(listener::isInstance)) {
				return field;
			}
			if (c instanceof Container child) {
				JTextField found = fieldWith(child, listener);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void configDialogChecksATypedCacheFolder(@TempDir Path folder) throws Exception {
		// The stored values are saved here so they can be put back after the dialog has run.
		boolean remember = Defaults.getInstance().isRememberView();
		Defaults.getInstance().setRememberView(true);
		Calibration.setIntensity(5);
		AppContext2 context = new AppContext2(new Document3());
		context.getModel().lineThickness = 2.5f;
		SwingUtilities.invokeAndWait(() -> {
			// A config is installed for the dialog and set back to null before leaving the
			// event-thread block.
			App3.getInstance().setConfig(inverse -> new ranges.Matrix());
			ConfigDialog dialog = new ConfigDialog(null, context);
			JTextField cache = fieldWith(dialog.getContentPane(), CachePathKeyListener.class);
			JButton apply;
			try {
				// The apply button lives in a private field, so it is read by reflection.
				java.lang.reflect.Field field = ConfigDialog.class.getDeclaredField("applyButton");
				field.setAccessible(true);
				apply = (JButton) field.get(dialog);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			// A relative path is refused: the text turns red, the dialog records a cache change
			// and apply is disabled. The existing absolute temporary folder then enables apply
			// again.
			cache.setText("relative");
			// keyReleased is called directly with a null event, so the listener works from the
			// field's text alone.
			new CachePathKeyListener(dialog).keyReleased(null);
			assertEquals(java.awt.Color.RED, cache.getForeground());
			assertTrue(dialog.cacheChanged);
			assertFalse(apply.isEnabled());
			cache.setText(folder.toString());
			new CachePathKeyListener(dialog).keyReleased(null);
			assertTrue(apply.isEnabled());
			apply.doClick();
			App3.getInstance().setConfig(null);
		});
		// OK keeps the remember box, intensity and line thickness as they were shown (from the stored values)
		boolean remembered = Defaults.getInstance().isRememberView();
		// The values are read first and the originals restored before the asserts, so a failing
		// assert still leaves the shared settings as they were.
		double intensity = Calibration.getIntensity();
		Defaults.getInstance().setRememberView(remember);
		Calibration.setIntensity(Defaults.defaultIntensity());
		assertTrue(remembered);
		assertEquals(5, intensity);
		assertEquals(2.5f, context.getModel().lineThickness);
	}

	@Test
	void settingsTabsShowATabPerItemAndTheirTablesFilter() throws Exception {
		App2 app = new App2();
		// With the properties cleared, the table holds exactly two rows.
		app.getProperties().clear(); // these two alone, none of the user's settings
		app.getProperties().put("alpha", "1");
		app.getProperties().put("beta", "2");
		SwingUtilities.invokeAndWait(() -> {
			JPanel parent = new JPanel();
			SettingsTabs tabs = new SettingsTabs(parent);
			SessionUtil table = new SessionUtil();
			table.setTableData(app.getTableData());
			table.setAutoCreateRowSorter(true);
			// Only the first tab holds the table, yet both panels count as tabs.
			tabs.createPanel(table("first")).add(table);
			tabs.createPanel(table("second"));
			assertEquals(2, ((javax.swing.JTabbedPane) tabs.getComponent()).getTabCount());
			PropertyMap filter = new PropertyMap();
			// The criterion keeps rows whose key contains "alp", which leaves only alpha.
			filter.put("filter", new CriteriaGroup(new Criterion("key", Criterion.parseComparison("contains"), "alp",
					Criterion.parseMatchMode(""))));
			table.stateChanged(new StateEvent(filter));
			assertEquals(1, table.getRowCount());
			assertEquals("alpha", table.getValueAt(0, 0));
			// Clearing the state drops the filter, and both rows return.
			table.stateCleared(new StateEvent(new PropertyMap()));
			assertEquals(2, table.getRowCount());
		});
	}

	/**
	 * A minimal tab item whose description and key are both the given name.
	 */
	private static TabItem table(String name) {
		return new TabItem() {
			public String getDescription() {
				return name;
			}

			public String getKey() {
				return name;
			}
		};
	}

	@Test
	void featureDialogKeepsTheHighestSampleCount() throws Exception {
		new App2(); // the running application, whose main window OK refreshes
		AtomicBoolean answering = answerDialogs(JOptionPane.YES_OPTION);
		try {
			SwingUtilities.invokeAndWait(() -> {
				ModeDialog dialog = new ModeDialog(null, Feature.DEMO_PATCH);
				find(dialog.getContentPane(), JTextField.class, 0).setText("50");
				find(dialog.getContentPane(), JTextField.class, 1).setText("0.5");
				// The slider's 128 is committed with yes answers. A new dialog for the same
				// feature then shows 128, so the committed value is kept.
				find(dialog.getContentPane(), JSlider.class, 0).setValue(128);
				find(dialog.getContentPane(), JButton.class, 3).doClick();
				dialog.dispose();
			});
		} finally {
			answering.set(false);
		}
		SwingUtilities.invokeAndWait(() -> {
			ModeDialog dialog = new ModeDialog(null, Feature.DEMO_PATCH);
			assertEquals(128, find(dialog.getContentPane(), JSlider.class, 0).getValue());
			dialog.dispose();
		});
	}

	@Test
	void copiedSettingsKeepTheTabSettingUnderItsKey() {
		PropertyMap settings = new PropertyMap();
		settings.put("records", "second"); // the key's prefix is hidden: the context key alone
		PropertyMap copy = SettingsTabs.copySettings(settings, null, "records");
		assertEquals("second", copy.getValue("records"));
	}
}
