/*
 * On each key release, enables ToggleDialog's saveButton only when canSave is set and
 * updateSaveButton also returns true.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnableOnReleaseListener extends KeyAdapter {
    final ToggleDialog owner;

    EnableOnReleaseListener(ToggleDialog toggleDialog) {
        this.owner = toggleDialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Because && short-circuits, updateSaveButton is not called at all while canSave is false.
        this.owner.saveButton.setEnabled(this.owner.canSave && this.owner.updateSaveButton());
    }
}
