/*
 * Flips the first option on the Panel5 owner's owner, then calls applyOptions, which runs after
 * the new value is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFirstOptionAction extends AbstractAction {

    ToggleFirstOptionAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setFirstOption(!this.owner.owner.isFirstOption());
        this.owner.owner.applyOptions();
    }

    final Panel5 owner;
}
