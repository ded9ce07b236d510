/*
 * When a listener is attached, turns its mode off and clears its reset flag. It then selects the
 * off button and deselects the on button, whether or not a listener is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeOffAction extends AbstractAction {
    final TimerFrame owner;

    SelectModeOffAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.listener != null) {
            this.owner.listener.setModeOn(false);
            this.owner.listener.setReset(false);
        }
        this.owner.modeOffButton.setSelected(true);
        this.owner.modeOnButton.setSelected(false);
    }

}
