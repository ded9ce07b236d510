/*
 * Forwards each event to runFirstCommand on the owner of the owning Panel5; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunFirstCommandAction extends AbstractAction {

    RunFirstCommandAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runFirstCommand();
    }

    final Panel5 owner;
}
