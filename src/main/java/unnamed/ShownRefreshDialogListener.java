/*
 * When the RefreshableDialog is shown and its contentPanel exists and is visible, reloads its data
 * and refreshes the view, with refreshing set to true while both calls run.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownRefreshDialogListener extends ComponentAdapter {
    final RefreshableDialog owner;

    ShownRefreshDialogListener(RefreshableDialog refreshableDialog) {
        this.owner = refreshableDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        if (this.owner.contentPanel != null && this.owner.contentPanel.isVisible()) {
            this.owner.refreshing = true;
            this.owner.reload();
            this.owner.refreshView();
            this.owner.refreshing = false;
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
}
