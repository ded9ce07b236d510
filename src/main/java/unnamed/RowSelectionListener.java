package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listener of the record table of {@link MainFrame2}: counts the selected rows.
 */
class RowSelectionListener implements ListSelectionListener {

    final MainFrame2 owner;

    RowSelectionListener(MainFrame2 mainFrame2) {
        this.owner = mainFrame2;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            owner.countSelectedRows(owner.recordTable.getTable());
        }
    }

}
