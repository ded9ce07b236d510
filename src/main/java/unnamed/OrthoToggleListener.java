/*
 * Pressing flips the scene between orthographic and perspective projection and passes the new mode
 * to the tool bar; entering shows a hand cursor and leaving restores the default cursor mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Switches the view between the orthographic and the perspective projection. */
class OrthoToggleListener extends MouseAdapter {
   final ViewToolbar owner;

   OrthoToggleListener(ViewToolbar owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      // Any projection other than orthographic switches to orthographic.
      ProjectionType projection = this.owner.scene.getProjection() == ProjectionType.ORTHOGRAPHIC
            ? ProjectionType.PERSPECTIVE : ProjectionType.ORTHOGRAPHIC;
      this.owner.scene.setProjection(projection);
      this.owner.setProjectionMode(projection);
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }
}
