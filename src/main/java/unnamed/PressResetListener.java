package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Collapses the owning toolbar on a mouse press by setting it to not expanded. A hand cursor shows
 * while the pointer is over the control, and default cursor mode returns on exit.
 */
class PressResetListener extends MouseAdapter {
   final ViewToolbar owner;

   PressResetListener(ViewToolbar owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.setExpanded(false);
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
