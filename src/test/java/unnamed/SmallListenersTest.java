/*
 * Tests three small listeners by driving them through the objects that register them: a path
 * chooser's text field, a decoration applied to a group tree, and a scene view's canvas. The Swing
 * cases run on the event thread through invokeAndWait. Key and mouse events are handed straight to
 * each registered listener rather than posted to the event queue. After each test, App's static
 * instance field is cleared by reflection so no application leaks into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The small listeners, through the owners that register them. */
class SmallListenersTest {
	/** The tests make the running application; none runs after them. */
	@AfterEach
	void noRunningApplication() throws ReflectiveOperationException {
		// The field is private and static, so it is reached by reflection, and the null receiver
		// passed to set is ignored for a static field.
		java.lang.reflect.Field running = App.class.getDeclaredField("instance");
		running.setAccessible(true);
		running.set(null, null);
	}

	private static void release(Component target) {
		// Calls keyReleased on every key listener of the component, so the listeners run at once
		// without focus or an event queue.
		KeyEvent event = new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
		for (KeyListener listener : target.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	@Test
	void typingAPathChecksItsBoxAndMarksAMissingPath() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PathChooser chooser = new PathChooser(null, null, java.nio.file.Paths.get("/"), "", "/no/such/folder", "",
					true, true, false);
			// The test relies on the text field being the chooser's second child, so the cast
			// fails if that child order changes.
			JTextField field = (JTextField) chooser.getComponent(1);
			release(field);
			assertTrue(chooser.enabledCheckBox.isSelected());
			assertEquals(java.awt.Color.RED, field.getForeground());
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
		// With recursive left false, applyTo reaches the top group's own item but not the child
		// group's item.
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
			// A single button-1 click on the canvas, handed to each mouse listener directly.
			MouseEvent click = new MouseEvent(view.getCanvas(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
			for (MouseListener listener : view.getCanvas().getMouseListeners()) {
				listener.mouseClicked(click);
			}
			assertEquals(Feature.UHDMode.getMessage(), app.getLog().getText());
		});
	}
}
