/*
 * Checks that entering each of the four title-bar parts of an Item, by calling every mouse
 * listener that part has, marks the item hovered and gives the item itself a hand cursor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class ItemHoverTest {
	@Test
	void eachPartOfTheTitleBarShowsAHandAndMarksTheViewHovered() {
		Item item = new Item();
		for (JComponent part : new JComponent[] { item.title, item.button, item.icon, item.link }) {
			// Both are reset before each part so that each assertion shows only what that part's
			// own listeners did.
			item.hovered = false;
			item.setCursor(Cursor.getDefaultCursor());
			MouseEvent enter = new MouseEvent(part, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false);
			for (MouseListener listener : part.getMouseListeners()) {
				listener.mouseEntered(enter);
			}
			assertTrue(item.hovered);
			assertEquals(Cursor.HAND_CURSOR, item.getCursor().getType());
		}
	}
}
