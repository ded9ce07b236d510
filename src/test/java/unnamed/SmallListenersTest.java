package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The small listeners, through the owners that register them. */
class SmallListenersTest {
	/** The tests make the running application; none runs after them. */
	@AfterEach
	void noRunningApplication() throws ReflectiveOperationException {
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	private static void release(Component target) {
		KeyEvent event = new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
		for (KeyListener listener : target.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	private static void press(Component target, int button) {
		MouseEvent event = new MouseEvent(target, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, button);
		for (MouseListener listener : target.getMouseListeners()) {
			listener.mousePressed(event);
		}
	}

	@Test
	void historyDuplicatesTheSelectedEntry() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			HistoryPanel panel = new HistoryPanel();
			panel.addEntry(new HistoryEntry("first", new Date(), Arrays.asList("a", "b")));
			panel.entryList.setSelectedIndex(0);
			assertEquals(2, panel.itemList.getModel().getSize());
			JMenuItem duplicate = (JMenuItem) panel.getEntryMenu().getComponent(0);
			press(duplicate, MouseEvent.BUTTON1);
			assertEquals(2, panel.entryList.getModel().getSize());
			assertEquals(Arrays.asList("a", "b"), panel.entryList.getModel().getElementAt(1).getContent());
		});
	}

	@Test
	void toggleDialogSavesOnlyANamedValue() throws Exception {
		PropertyMap values = new PropertyMap();
		values.put("known", "42");
		SwingUtilities.invokeAndWait(() -> {
			ToggleDialog dialog = new ToggleDialog(null, values, (name, value) -> {
			});
			JTextField name = (JTextField) dialog.getContentPane().getComponent(1);
			JTextField value = (JTextField) dialog.getContentPane().getComponent(3);
			release(name);
			assertFalse(dialog.saveButton.isEnabled());
			name.setText("known");
			release(name);
			assertTrue(dialog.saveButton.isEnabled());
			assertEquals("42", value.getText());
			dialog.canSave = false;
			release(name);
			assertFalse(dialog.saveButton.isEnabled());
			dialog.dispose();
		});
	}

	@Test
	void menuModelItemsGiveTheNewStateOnAClick() throws Exception {
		AtomicBoolean state = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			JMenuItem item = new MenuModel("label", null, state::get, state::set).createItem();
			assertTrue(item instanceof ToggleMenuItem);
			item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertTrue(state.get());
			assertTrue(item.isSelected());
		});
	}

	@Test
	void typingAPathChecksItsBoxAndMarksAMissingPath() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PathChooser chooser = new PathChooser(null, null, java.nio.file.Paths.get("/"), "", "/no/such/folder", "",
					true, true, false);
			JTextField field = (JTextField) chooser.getComponent(1);
			release(field);
			assertTrue(chooser.enabledCheckBox.isSelected());
			assertEquals(java.awt.Color.RED, field.getForeground());
		});
	}

	@Test
	void navigationKeysMoveMarkAndOpenCells() throws Exception {
		int[] opened = { -1 };
		SwingUtilities.invokeAndWait(() -> {
			NavigationPanel grid = new NavigationPanel(null, 2, Arrays.asList("a", "b", "c", "d"), i -> opened[0] = i);
			KeyListener keys = grid.getKeyListeners()[0];
			keys.keyPressed(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, ' '));
			keys.keyPressed(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, ' '));
			keys.keyPressed(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, ' '));
			assertEquals(3, grid.getCurrent());
			keys.keyReleased(new KeyEvent(grid, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
			assertTrue(grid.isMarked(3));
			keys.keyReleased(new KeyEvent(grid, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			assertEquals(3, opened[0]);
			assertTrue(grid.isMarked(3));
		});
	}

	@Test
	void decorationSetsTheGivenFlagsDownTheGroups() {
		DataObject top = new DataObject("top");
		DataObject child = new DataObject("child");
		top.addChild(child);
		DataItem own = new DataItem();
		DataItem inner = new DataItem();
		top.addItem(own);
		child.addItem(inner);
		Decoration decoration = new Decoration();
		decoration.selected = true;
		decoration.enabledState = false;
		decoration.applyTo(top);
		assertTrue(own.isSelected());
		assertFalse(own.isEnabledState());
		assertFalse(inner.isSelected());
		decoration.recursive = true;
		decoration.applyTo(top);
		assertTrue(inner.isSelected());
	}

	@Test
	void clickOnTheSceneViewTellsThatUhdModeIsNotLicensed() throws Exception {
		App2 app = new App2();
		SwingUtilities.invokeAndWait(() -> {
			SceneView view = new SceneView(null, app, false, false);
			MouseEvent click = new MouseEvent(view.getCanvas(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
			for (MouseListener listener : view.getCanvas().getMouseListeners()) {
				listener.mouseClicked(click);
			}
			assertEquals(Feature.UHDMode.getMessage(), app.getLog().getText());
		});
	}

	@Test
	void choosingASourceMakesItsDataItemTheItemInUse() throws Exception {
		DataItem plain = new DataItem("plain");
		DataObject group = new DataObject("group");
		DataItem inner = new DataItem("inner");
		group.addItem(inner);
		Item2 first = new Item2(null, null);
		first.setName("first");
		first.setLayer(plain);
		Item2 second = new Item2(null, null);
		second.setName("second");
		second.setLayer(group);
		SwingUtilities.invokeAndWait(() -> {
			SourcePanel panel = new SourcePanel(new Document3(), Arrays.asList(first, second));
			panel.nameCombo.setSelectedItem("second");
			assertEquals(inner, Workbench.currentItem());
			panel.nameCombo.setSelectedItem("first");
			assertEquals(plain, Workbench.currentItem());
		});
	}
}
