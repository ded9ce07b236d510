/*
 * Swallows every mouse press on the component it is attached to by marking the event consumed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConsumePressListener extends MouseAdapter {
   final HistoryPanel owner;

   ConsumePressListener(HistoryPanel owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      event.consume();
   }
}
