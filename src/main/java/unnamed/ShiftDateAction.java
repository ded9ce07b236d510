/*
 * Opens a DateTimeDialog seeded with the listener's current time and applies the date it returns
 * as both the start date and the current date. It then clears both mode buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShiftDateAction extends AbstractAction {
    final TimerFrame owner;

    ShiftDateAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DateTimeDialog dialog;
        // Without a listener nothing happens, and the dialog is not even created.
        if (this.owner.listener != null) {
            dialog = new DateTimeDialog(2, this.owner.listener.getDate().getTime());
            this.owner.listener.setStartDate(dialog.getDate());
            this.owner.listener.setDate(dialog.getDate());
            this.owner.modeOnButton.setSelected(false);
            this.owner.modeOffButton.setSelected(false);
        }
    }

}
