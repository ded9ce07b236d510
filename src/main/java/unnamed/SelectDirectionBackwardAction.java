/*
 * Sets the TimerFrame listener's direction to BACKWARD when a listener is attached. It always
 * selects the backward button and deselects the forward one, so only one of the pair shows as
 * chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectDirectionBackwardAction extends AbstractAction {
    final TimerFrame owner;

    SelectDirectionBackwardAction(TimerFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.listener != null) {
            this.owner.listener.setDirection(Direction.BACKWARD);
        }
        this.owner.backwardButton.setSelected(true);
        this.owner.forwardButton.setSelected(false);
    }

}
