/*
 * Each time the AnchoredDialog is shown, centers it over its parentComponent and clears its
 * confirmed flag, so a confirmation from an earlier showing is not carried over.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CenterOnShowFlagListener extends ComponentAdapter {
    final AnchoredDialog owner;

    CenterOnShowFlagListener(AnchoredDialog anchoredDialog) {
        this.owner = anchoredDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        this.owner.setLocationRelativeTo(this.owner.parentComponent);
        this.owner.confirmed = false;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
}
