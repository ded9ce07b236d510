/*
 * Forwards hover to the owning site panel. On entry the panel shows a hand cursor, and on exit the
 * panel is asked to refresh.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelHoverListener extends MouseAdapter {
   final SitePanel owner;

   PanelHoverListener(SitePanel owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.showHandCursor();
   }

   public void mouseExited(MouseEvent event) {
      this.owner.requestRefresh();
   }
}
