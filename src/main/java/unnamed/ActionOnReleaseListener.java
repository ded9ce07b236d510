/*
 * Re-runs MainFrame2's path validation on every key release, so the check follows each edit typed
 * into the component.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActionOnReleaseListener extends KeyAdapter {
    final MainFrame2 owner;

    ActionOnReleaseListener(MainFrame2 mainFrame2) {
        this.owner = mainFrame2;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.validatePath();
    }
}
