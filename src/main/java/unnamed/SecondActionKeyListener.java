/*
 * Calls CopyFrame.checkTarget on every key release, so the target check reruns after each edit.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondActionKeyListener extends KeyAdapter {
    final CopyFrame owner;

    SecondActionKeyListener(CopyFrame copyFrame) {
        this.owner = copyFrame;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.checkTarget();
    }
}
