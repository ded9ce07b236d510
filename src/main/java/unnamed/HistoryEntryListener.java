/*
 * On a mouse press, copies the content of the entry selected in the owner's list into a new entry
 * and appends that entry to the list model. The new entry is labelled with a shared prefix and the
 * formatted current time.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.DefaultListModel;

class HistoryEntryListener extends MouseAdapter {
   final HistoryPanel owner;

   HistoryEntryListener(HistoryPanel owner) {
      this.owner = owner;
   }

   public void mousePressed(MouseEvent event) {
      // A row must be selected here, because JList returns null when nothing is selected and the
      // getContent call below would then throw.
      HistoryEntry selected = this.owner.entryList.getSelectedValue();
      Date date = new Date();
      // The same Date object supplies both the label text and the stored timestamp, so the two
      // always agree.
      HistoryEntry entry = new HistoryEntry(HistoryPanel.entryLabel + " " + this.owner.dateFormat.format(date), date, selected.getContent());
      ((DefaultListModel)this.owner.entryList.getModel()).addElement(entry);
   }
}
