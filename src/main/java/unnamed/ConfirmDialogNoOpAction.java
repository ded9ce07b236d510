/*
 * A Swing action tied to a ConfirmDialog that takes its name from the key and ignores every event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmDialogNoOpAction extends AbstractAction {

    ConfirmDialogNoOpAction(ConfirmDialog owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    final ConfirmDialog owner;
}
