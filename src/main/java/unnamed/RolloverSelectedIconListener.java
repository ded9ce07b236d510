package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the selected-state icon of the owner's button, using the rollover selected icon while the
 * pointer is over it. On exit it uses the disabled selected icon, so after a hover the selected
 * button keeps that disabled look.
 */
class RolloverSelectedIconListener extends MouseAdapter {
   final IconButtonPanel owner;

   RolloverSelectedIconListener(IconButtonPanel owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.button.setSelectedIcon(this.owner.button.getRolloverSelectedIcon());
   }

   public void mouseExited(MouseEvent event) {
      this.owner.button.setSelectedIcon(this.owner.button.getDisabledSelectedIcon());
   }
}
