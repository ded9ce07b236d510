/*
 * Handles clicks on the owner's item list. A right click opens the item menu at the pointer and
 * selects the row under it. Any click on a non-empty list then refreshes the owner's actions.
 * Clicks on an empty list do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListContextMenuListener extends MouseAdapter {
   final HistoryPanel owner;

   ListContextMenuListener(HistoryPanel owner) {
      this.owner = owner;
   }

   public void mouseClicked(MouseEvent event) {
      if(this.owner.itemList.getModel().getSize() > 0) {
         if(SwingUtilities.isRightMouseButton(event)) {
            this.owner.getItemMenu().show(event.getComponent(), event.getX(), event.getY());
            // locationToIndex returns the nearest row, or -1 only for an empty model. The size
            // check above guarantees a real row here.
            int index = this.owner.itemList.locationToIndex(event.getPoint());
            this.owner.itemList.setSelectedIndex(index);
         }

         this.owner.updateActions();
      }
   }
}
