/*
 * Toolbar control that runs its scene action against the owner's scene when the mouse is pressed,
 * not on a full click. Hovering shows a hand cursor, and leaving returns the scene to its default
 * cursor mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressActionListener2 extends MouseAdapter {
   private final SceneAction action;
   final ViewToolbar owner;

   PressActionListener2(ViewToolbar owner, SceneAction action) {
      this.owner = owner;
      this.action = action;
   }

   public void mousePressed(MouseEvent event) {
      this.action.perform(this.owner.scene);
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
