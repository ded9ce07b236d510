/*
 * Sets the TimerFrame listener's direction to FORWARD when a listener is attached. It always
 * selects the forward button and deselects the backward one, so only one of the pair shows as
 * chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectDirectionForwardAction extends AbstractAction {
    final TimerFrame owner;

    SelectDirectionForwardAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.listener != null) {
            this.owner.listener.setDirection(Direction.FORWARD);
        }
        this.owner.forwardButton.setSelected(true);
        this.owner.backwardButton.setSelected(false);
    }

}
