/*
 * Forwards each event to runThirdCommand on the owner of the owning Panel5; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunThirdCommandAction extends AbstractAction {

    RunThirdCommandAction(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runThirdCommand();
    }

    final Panel5 owner;
}
