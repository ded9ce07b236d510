/*
 * Calls OptionsDialog.loadSettings every time the dialog becomes visible, so settings are loaded
 * once per showing; hiding it does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownRefreshListener extends ComponentAdapter {
    final OptionsDialog owner;

    ShownRefreshListener(OptionsDialog optionsDialog) {
        this.owner = optionsDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        this.owner.loadSettings();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
}
