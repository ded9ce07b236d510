/*
 * Calls ToggleDialog.settingsLoader on every key release, whichever key it was, reloading after
 * each edit in the component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshOnReleaseListener extends KeyAdapter {
    final ToggleDialog owner;

    RefreshOnReleaseListener(ToggleDialog toggleDialog) {
        this.owner = toggleDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.settingsLoader();
    }
}
