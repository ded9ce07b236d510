/*
 * Flips the third option on the Panel5 owner's owner, then calls applyOptions, which runs after
 * the new value is stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleThirdOptionAction extends AbstractAction {

    ToggleThirdOptionAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setThirdOption(!this.owner.owner.isThirdOption());
        this.owner.owner.applyOptions();
    }

    final Panel5 owner;
}
