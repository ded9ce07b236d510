/*
 * Tests a panel that sets a direction from picked 3D points: its buttons start two- or three-point
 * picking, each pointer click or move goes through handleClick or handleMove, and a listener
 * records the events it sends. Icons are looked up under icons/ while a test runs, and the shared
 * Session's active value, which a finished pick clears, is set back afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ranges.GeoPoint;
import ranges.Vector3;

class ManipulatorPanelTest {
	private ManipulatorPanel panel;
	private final List<String> heard = new ArrayList<>();

	@BeforeEach
	void open() {
		ResourceLocator.setBasePath("icons/"); // the icon names are hidden, and an empty one stops the buttons
		panel = new ManipulatorPanel(Messages.current, false, false, ColumnType.POSITION3, ActionState.ENABLED, null);
		panel.setListener(new ViewListener() {
			public void onHandleSelected(Handle handle) {
				heard.add("handle");
			}

			public void onPointSelected(GeoPoint point) {
				heard.add("selected " + point);
			}

			public void onPointMoved(GeoPoint point) {
				heard.add("moved " + point);
			}

			public void onReset() {
				heard.add("reset");
			}
		});
	}

	@AfterEach
	void close() {
		ResourceLocator.setBasePath("");
		// The Session outlives each test and a finished pick leaves its active value null, so it
		// is set back here.
		Session.getInstance().setActive(true);
	}

	/**
	 * Button indexes as the tests use them: 0 resets, 1 starts two-point picking, 2 three-point
	 * picking, 3 reverses the direction.
	 */
	private void click(int button) {
		((AbstractButton) panel.buttonPanel.getComponent(button)).doClick();
	}

	private void clickAt(double x, double y, double z) {
		assertTrue(panel.handleClick(new PointerEvent(new GeoPoint(x, y, z))));
	}

	@Test
	void twoPickedPointsSetTheDirectionAndReverseTurnsItRound() {
		assertEquals(4, panel.buttonPanel.getComponentCount());
		click(1);
		assertTrue(panel.hasInteraction());
		clickAt(1, 1, 1);
		assertTrue(panel.handleMove(new PointerEvent(new GeoPoint(1, 1, 3))));
		// From (1,1,1) to (1,1,3) the difference is (0,0,2), which normalises to (0,0,1).
		assertEquals(new Vector3(0, 0, 1), panel.direction);
		clickAt(4, 5, 1);
		// (4,5,1) minus (1,1,1) is (3,4,0), of length 5, giving (0.6,0.8,0); the second point ends
		// the pick.
		assertTrue(new Vector3(0.6, 0.8, 0).epsilonEquals(panel.direction, 1e-12));
		assertFalse(panel.hasInteraction());
		assertNull(Session.getInstance().getActive());
		assertEquals(List.of("handle", "selected (1.0, 1.0, 1.0)", "moved (1.0, 1.0, 3.0)", "reset"), heard.subList(0, 4));
		click(3);
		assertTrue(new Vector3(-0.6, -0.8, 0).epsilonEquals(panel.direction, 1e-12));
	}

	@Test
	void threePickedPointsSetTheAxisOfTheirPlane() {
		click(2);
		clickAt(0, 0, 0);
		clickAt(2, 0, 0);
		assertTrue(panel.hasInteraction());
		clickAt(0, 3, 0);
		// The edges (2,0,0) and (0,3,0) from the first point cross to (0,0,6), normal to their
		// plane, which normalises to (0,0,1).
		assertEquals(new Vector3(0, 0, 1), panel.direction);
	}

	@Test
	void clicksWithoutAnInteractionOrAPointAndZeroMovesAreIgnored() {
		assertFalse(panel.handleClick(new PointerEvent(new GeoPoint(1, 2, 3))));
		assertFalse(panel.handleMove(new PointerEvent(new GeoPoint(1, 2, 3))));
		click(1);
		assertFalse(panel.handleClick(new PointerEvent(null)));
		clickAt(1, 1, 1);
		// Moving onto the first point gives a zero difference; the move is still reported as
		// handled.
		assertTrue(panel.handleMove(new PointerEvent(new GeoPoint(1, 1, 1))));
		assertEquals(new Vector3(), panel.direction, "a zero move leaves the direction");
		click(0);
		assertFalse(panel.hasInteraction(), "reset cancels the picking");
		// After reset the direction is (0,0,1).
		assertEquals(new Vector3(0, 0, 1), panel.direction);
	}
}
