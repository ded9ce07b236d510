/*
 * When a listener is attached, turns its mode on and leaves its reset flag as it was. It always
 * selects the on button over the off button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeOnAction extends AbstractAction {
    final TimerFrame owner;

    SelectModeOnAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.listener != null) {
            this.owner.listener.setModeOn(true);
        }
        this.owner.modeOnButton.setSelected(true);
        this.owner.modeOffButton.setSelected(false);
    }

}
