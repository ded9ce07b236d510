/*
 * Drives BaseFrame through command dispatch, overlay placement after a move and closing on
 * WINDOW_CLOSING, all on the event thread. Teardown reuses SitePanelTest's noApplication to clear
 * the running application.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BaseFrameTest {
	@AfterEach
	void noApplication() throws Exception {
		new SitePanelTest().noApplication();
	}

	@Test
	void frameRunsCommandsKeepsItsOverlayInPlaceAndCloses() throws Exception {
		// the frame's icon is a hidden name in the base folder of the resources: a folder here
		ResourceLocator.setBasePath("/unnamed/");
		int[] runs = new int[1];
		// The frame looks up action commands in the App's actions map, so registering "go" here is
		// what the first event runs.
		new App(null, false).getActions().put("go", e -> runs[0]++);
		SwingUtilities.invokeAndWait(() -> {
			AppContext2 context = new AppContext2(new Document3(), null);
			BaseFrame frame = new BaseFrame(context, "frame");
			// These bounds give the overlay position checked below.
			frame.setBounds(100, 50, 300, 200);
			context.setWindow(frame);
			Overlay overlay = new Overlay(frame);
			overlay.setSize(50, 20);
			overlay.setVisible(true);
			context.setOverlay(overlay);
			frame.actionPerformed(new ActionEvent(frame, 0, "go"));
			// "none" has no action registered and must be ignored without an exception.
			frame.actionPerformed(new ActionEvent(frame, 0, "none"));
			for (ComponentListener listener : frame.getComponentListeners()) {
				// The listeners are called directly with a null event, so they must not read the
				// event. The overlay ends at (350, 50): the frame's right edge 100 + 300 = 400
				// minus the overlay's width 50, at the frame's top 50.
				listener.componentMoved(null);
			}
			assertEquals(new Point(350, 50), overlay.getLocation());
			// Closing disposes the frame, so it is no longer displayable.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			assertFalse(frame.isDisplayable());
		});
		// One run in total shows that "go" ran once and "none" ran nothing.
		assertEquals(1, runs[0]);
	}
}
