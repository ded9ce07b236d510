package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swaps the owner's button icon by hand, using the rollover icon while the pointer is over the
 * button and the disabled icon once it leaves. The resting look after any hover is therefore the
 * disabled icon.
 */
class RolloverIconListener extends MouseAdapter {
   final IconButtonPanel owner;

   RolloverIconListener(IconButtonPanel owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.button.setIcon(this.owner.button.getRolloverIcon());
   }

   public void mouseExited(MouseEvent event) {
      this.owner.button.setIcon(this.owner.button.getDisabledIcon());
   }
}
