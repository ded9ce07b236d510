/*
 * On key release, unless ConfigDialog is updating, sets both dirty and dirChanged before
 * validateInput runs, so validation already sees the directory marked as changed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FlagRefreshListener extends KeyAdapter {
    final ConfigDialog owner;

    FlagRefreshListener(ConfigDialog configDialog) {
        this.owner = configDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!this.owner.updating) {
            this.owner.dirty = true;
            this.owner.dirChanged = true;
            this.owner.validateInput();
        }
    }
}
