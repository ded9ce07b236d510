/*
 * Builds ViewToolbar instances around a MapPanel2 on the event thread and clicks their buttons by
 * calling mouse listeners directly. It then checks the view's projection, camera position and
 * lock, and the number of buttons. Buttons are picked by index in the list from
 * EditorWindowsTest.all, so the tests depend on that order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ViewToolbarTest {
	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() {
		ResourceLocator.setBasePath("/icons/");
	}

	/** The toolbar as the view makes it, its hidden BorderLayout constraint taken as the centre. */
	static ViewToolbar toolbar(App app, Item view) {
		return new ViewToolbar(BoxLayout.Y_AXIS, app, view) {
			@Override
			public void setLayout(LayoutManager layout) {
				// Every layout the toolbar sets is replaced by this BorderLayout, which maps an
				// empty constraint to CENTER and passes others through. A plain BorderLayout
				// throws IllegalArgumentException on an unknown constraint string such as the
				// empty one.
				super.setLayout(new BorderLayout() {
					@Override
					public void addLayoutComponent(Component comp, Object constraints) {
						super.addLayoutComponent(comp, "".equals(constraints) ? CENTER : constraints);
					}
				});
			}
		};
	}

	static void press(Component button) {
		MouseEvent event = new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		// Sends the press to each listener in the calling thread, without the event queue, at (1,
		// 1) with one click of button 1.
		for (var listener : button.getMouseListeners()) {
			listener.mousePressed(event);
		}
	}

	@Test
	void toolbarMovesTurnsAndProjectsTheView() throws Exception {
		MapPanel2 view = new MapPanel2();
		SwingUtilities.invokeAndWait(() -> {
			ViewToolbar bar = toolbar(null, view);
			List<JButton> buttons = EditorWindowsTest.all(bar, JButton.class);
			press(buttons.get(4));
			press(buttons.get(5));
			press(buttons.get(9));
			press(buttons.get(11));
			assertEquals(ProjectionType.ORTHOGRAPHIC, view.getProjection());
			assertTrue(buttons.get(11).isSelected());
			press(buttons.get(7));
			assertEquals(ProjectionType.PERSPECTIVE, view.getProjection());
		});
		// Read after invokeAndWait returns, when every press has already been handled.
		assertEquals(1, view.getCameraPosition().x, 1e-9);
		assertEquals(-1, view.getCameraPosition().y, 1e-9);
	}

	@Test
	void aLockedCameraTakesNoStepsAndTheLockNeedsAProject() throws Exception {
		MapPanel2 view = new MapPanel2();
		SwingUtilities.invokeAndWait(() -> {
			ViewToolbar bar = toolbar(null, view);
			JButton lock = bar.cameraLockButton;
			MouseEvent click = new MouseEvent(lock, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
			// Only the last registered listener gets the click. The first click, made while App3
			// has no config, leaves the camera unlocked.
			lock.getMouseListeners()[lock.getMouseListeners().length - 1].mouseClicked(click);
			assertFalse(view.isCameraLocked());
			App3.getInstance().setConfig(inverse -> null);
			lock.getMouseListeners()[lock.getMouseListeners().length - 1].mouseClicked(click);
			// The config is cleared right after the second click, so later code sees none.
			App3.getInstance().setConfig(null);
			assertTrue(view.isCameraLocked());
			press(EditorWindowsTest.all(bar, JButton.class).get(1));
		});
		// The press at index 1 came while the camera was locked, and x stays at 0.
		assertEquals(0, view.getCameraPosition().x, 1e-9);
	}

	@Test
	void aPlanViewOfAnApplicationGetsItsMoveButtonsWithoutTheLockAndStateButtons() throws Exception {
		MapPanel2 plan = new MapPanel2() {
			@Override
			public ViewType getViewType() {
				return ViewType.VIEW2D;
			}
		};
		try {
			SwingUtilities.invokeAndWait(() -> {
				ViewToolbar bar = toolbar(new App(null, false), plan);
				assertEquals(7, EditorWindowsTest.all(bar, JButton.class).size());
			});
		} finally {
			// Clears App's static field instance by reflection. It sits in finally, so it runs
			// even when the assertion fails.
			java.lang.reflect.Field running = App.class.getDeclaredField("instance");
			running.setAccessible(true);
			running.set(null, null);
		}
	}
}
