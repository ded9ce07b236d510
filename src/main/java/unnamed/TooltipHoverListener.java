/*
 * Relays hover to the owning site panel. Entering shows its hand cursor, and leaving triggers a
 * panel refresh.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TooltipHoverListener extends MouseAdapter {
   final SitePanel owner;

   TooltipHoverListener(SitePanel owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.showHandCursor();
   }

   public void mouseExited(MouseEvent event) {
      this.owner.requestRefresh();
   }
}
