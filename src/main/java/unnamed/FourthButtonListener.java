/*
 * An action named by the given key that runs the fourth command of the panel's owner when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FourthButtonListener extends AbstractAction {
    final Panel5 owner;

    FourthButtonListener(Panel5 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.runFourthCommand();
    }

}
