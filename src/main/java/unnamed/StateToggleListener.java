/*
 * A click flips the active state of the target map panel and then has the toolbar update its
 * buttons. Press, release and click are all consumed, so later listeners see them as handled.
 * Hovering shows a hand cursor, and leaving restores default cursor mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StateToggleListener extends MouseAdapter {
   private final MapPanel2 toggleTarget;
   final ViewToolbar owner;

   StateToggleListener(ViewToolbar owner, MapPanel2 toggleTarget) {
      this.owner = owner;
      this.toggleTarget = toggleTarget;
   }

   public void mouseClicked(MouseEvent event) {
      this.toggleTarget.setActive(!this.toggleTarget.isActive(), true);
      event.consume();
      // Runs after setActive, so the buttons are refreshed from the new state.
      this.owner.updateButtons();
   }

   public void mousePressed(MouseEvent event) {
      event.consume();
   }

   public void mouseReleased(MouseEvent event) {
      event.consume();
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
