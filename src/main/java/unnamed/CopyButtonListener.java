package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the copy button of {@link MainFrame2}: copies the selected rows, whole, to the clipboard.
 */
class CopyButtonListener implements ActionListener {

    final MainFrame2 owner;

    CopyButtonListener(MainFrame2 mainFrame2) {
        this.owner = mainFrame2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.copySelectedRows(true);
    }

}
