/*
 * Each time it fires, this action flips the auto mode of its Panel5's owner; the key it is given
 * is its name.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionFAction extends AbstractAction {
    final Panel5 owner;

    ToggleOptionFAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.setAutoMode(!this.owner.owner.isAutoMode());
    }

}
