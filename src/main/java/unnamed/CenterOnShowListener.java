/*
 * Centers the CenteredDialog over its parentComponent every time it becomes visible, so the
 * position follows the parent even if the parent moved; hiding does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CenterOnShowListener extends ComponentAdapter {
    final CenteredDialog owner;

    CenterOnShowListener(CenteredDialog centeredDialog) {
        this.owner = centeredDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        this.owner.setLocationRelativeTo(this.owner.parentComponent);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
}
