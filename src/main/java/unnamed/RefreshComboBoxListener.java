/*
 * Each time the RecordDialog is shown, rebuilds sourcesByName from App2's items that report
 * isShowing and installs a new combo model listing their names. If Settings6 has no current value,
 * the dialog's shared value is reset to an empty string.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

class RefreshComboBoxListener extends ComponentAdapter {
    final RecordDialog owner;

    RefreshComboBoxListener(RecordDialog recordDialog) {
        this.owner = recordDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        String sharedValue = RecordDialog.getSharedValue();
        this.owner.sourceCombo.removeItem(this.owner.sourceCombo.getModel());
        this.owner.sourcesByName.clear();
        Iterator<Item> it = App2.getInstance().getItems().iterator();
        // checkNext alternates between testing hasNext and taking the next item, so the loop takes
        // one item per two passes and stops once the iterator is exhausted.
        boolean checkNext = true;
        while (true) {
            if (checkNext) {
                if (!it.hasNext()) {
                    break;
                }
                checkNext = false;
            } else {
                Item next = it.next();
                if (next.isShowing()) {
                    // A later item with the same name replaces the earlier one in the map, so each
                    // name appears once in the combo.
                    this.owner.sourcesByName.put(next.getName(), next);
                    checkNext = true;
                } else {
                    checkNext = true;
                }
            }
        }
        // The combo lists names in the iteration order of the map's key set.
        this.owner.sourceCombo.setModel(new DefaultComboBoxModel(this.owner.sourcesByName.keySet().toArray(new String[0])));
        if (Settings6.getCurrent() == null) {
            RecordDialog.setSharedValue("");
        }
    }
}
