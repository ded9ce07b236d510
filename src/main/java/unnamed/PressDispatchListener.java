/*
 * Toolbar control that hands its stored command to the owner's scene for execution as soon as the
 * mouse is pressed. Hovering shows a hand cursor, and leaving restores the scene's default cursor
 * mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressDispatchListener extends MouseAdapter {
   private final SceneCommand command;
   final ViewToolbar owner;

   PressDispatchListener(ViewToolbar owner, SceneCommand command) {
      this.owner = owner;
      this.command = command;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.scene.execute(this.command);
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
