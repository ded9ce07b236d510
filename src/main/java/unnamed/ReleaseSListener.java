/*
 * Re-runs ProjectDialog.refreshValidation after each key release, so validation tracks what has
 * been typed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseSListener extends KeyAdapter {
    final ProjectDialog owner;

    ReleaseSListener(ProjectDialog projectDialog) {
        this.owner = projectDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.refreshValidation();
    }
}
