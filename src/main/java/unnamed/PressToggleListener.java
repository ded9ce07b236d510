/*
 * Mouse handling for a ViewToolbar control, where entering and leaving switch the scene between a
 * hand cursor and the default cursor mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Puts the view back to the perspective projection. */
class PressToggleListener extends MouseAdapter {
   final ViewToolbar owner;

   PressToggleListener(ViewToolbar owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      // The scene's projection and the toolbar's projection mode are set together so that the two
      // agree.
      this.owner.scene.setProjection(ProjectionType.PERSPECTIVE);
      this.owner.setProjectionMode(ProjectionType.PERSPECTIVE);
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
