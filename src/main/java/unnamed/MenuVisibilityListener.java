/*
 * On every mouse press, hides the first menu item and sets the second item's visibility to the
 * opposite of the first's.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class MenuVisibilityListener extends MouseAdapter {
   private final JMenuItem firstItem;
   private final JMenuItem secondItem;
   final HistoryPanel owner;

   MenuVisibilityListener(HistoryPanel owner, JMenuItem firstItem, JMenuItem secondItem) {
      this.owner = owner;
      this.firstItem = firstItem;
      this.secondItem = secondItem;
   }

   public void mousePressed(MouseEvent event) {
      this.firstItem.setVisible(false);
      // The first item was hidden on the line above, so this always makes the second item visible.
      this.secondItem.setVisible(!this.firstItem.isVisible());
   }
}
