/*
 * Calls ToggleDialog.settingsLoader each time a key is released, so the settings are reloaded
 * after every edit in the component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshOnReleaseAltListener extends KeyAdapter {
    final ToggleDialog owner;

    RefreshOnReleaseAltListener(ToggleDialog toggleDialog) {
        this.owner = toggleDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.settingsLoader();
    }
}
