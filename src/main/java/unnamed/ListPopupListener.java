/*
 * Opens the entry menu at the pointer on a right click and selects the row under it. The given
 * selection listener is detached for the whole handler and reattached at the end.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

class ListPopupListener extends MouseAdapter {
   private final ListSelectionListener selectionListener;
   final HistoryPanel owner;

   ListPopupListener(HistoryPanel owner, ListSelectionListener selectionListener) {
      this.owner = owner;
      this.selectionListener = selectionListener;
   }

   public void mouseClicked(MouseEvent event) {
      // Detaching first means the setSelectedIndex call below does not notify the selection
      // listener. It is re-added on every normal exit, including clicks on an empty list.
      this.owner.entryList.removeListSelectionListener(this.selectionListener);
      if(this.owner.entryList.getModel().getSize() > 0) {
         if(SwingUtilities.isRightMouseButton(event)) {
            this.owner.getEntryMenu().show(event.getComponent(), event.getX(), event.getY());
            int index = this.owner.entryList.locationToIndex(event.getPoint());
            this.owner.entryList.setSelectedIndex(index);
         }
      }

      this.owner.entryList.addListSelectionListener(this.selectionListener);
   }
}
