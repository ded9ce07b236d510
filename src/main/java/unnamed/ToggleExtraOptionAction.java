/*
 * Flips the extra option on the owner of the owning Panel5 by writing back the negation of its
 * current value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleExtraOptionAction extends AbstractAction {

    ToggleExtraOptionAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setExtraOption(!this.owner.owner.isExtraOption());
    }

    final Panel5 owner;
}
