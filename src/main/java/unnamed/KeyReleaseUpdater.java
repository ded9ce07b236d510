/*
 * Re-evaluates ImportFilesDialog's OK button through updateOkButton on every key release, keeping
 * it in step with typed input.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseUpdater extends KeyAdapter {
    final ImportFilesDialog owner;

    KeyReleaseUpdater(ImportFilesDialog importFilesDialog) {
        this.owner = importFilesDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.updateOkButton();
    }
}
