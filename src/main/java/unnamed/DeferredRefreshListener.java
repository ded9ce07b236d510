/*
 * On each key release, unless the ConfigDialog's updating flag is set, marks the dialog dirty and
 * then re-runs its input validation.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeferredRefreshListener extends KeyAdapter {
    final ConfigDialog owner;

    DeferredRefreshListener(ConfigDialog configDialog) {
        this.owner = configDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!this.owner.updating) {
            this.owner.dirty = true;
            this.owner.validateInput();
        }
    }
}
