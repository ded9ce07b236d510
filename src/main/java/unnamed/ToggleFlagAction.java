/*
 * Flips the flag on the owner of the owning Panel5 by storing the negation of its current value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagAction extends AbstractAction {
    final Panel5 owner;

    ToggleFlagAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setFlag(!this.owner.owner.isFlag());
    }

}
