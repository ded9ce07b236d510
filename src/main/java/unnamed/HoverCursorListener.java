/*
 * Shows a hand cursor on the owning toolbar's scene while the pointer is over the component. On
 * exit it switches the scene back to its default cursor mode instead of setting a cursor object
 * directly.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverCursorListener extends MouseAdapter {
   final ViewToolbar owner;

   HoverCursorListener(ViewToolbar owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
