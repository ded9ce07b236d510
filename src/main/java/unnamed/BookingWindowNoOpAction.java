/*
 * A Swing action bound to a BookingWindow; its key becomes the action's name, and firing it does
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BookingWindowNoOpAction extends AbstractAction {

    BookingWindowNoOpAction(BookingWindow owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    final BookingWindow owner;
}
