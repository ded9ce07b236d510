/*
 * Resets the TimerFrame's listener by setting its reset flag and copying the start time into the
 * existing current Date. It then clears both mode buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetTimeAction extends AbstractAction {
    final TimerFrame owner;

    ResetTimeAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.listener != null) {
            this.owner.listener.setReset(true);
            this.owner.listener.getCurrentDate().setTime(this.owner.listener.getStartDate().getTime());
        }
        // The buttons are cleared even when no listener is attached.
        this.owner.modeOnButton.setSelected(false);
        this.owner.modeOffButton.setSelected(false);
    }

}
