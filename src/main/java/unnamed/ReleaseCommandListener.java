/*
 * Calls refresh on the RefreshTarget after each key release, whatever key it was, so typed input
 * updates it.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseCommandListener extends KeyAdapter {
    final RefreshTarget owner;

    ReleaseCommandListener(RefreshTarget refreshTarget) {
        this.owner = refreshTarget;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.refresh();
    }
}
