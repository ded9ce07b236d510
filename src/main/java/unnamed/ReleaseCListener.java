/*
 * On every key release, asks BatchCompareFrame to re-evaluate its start button through
 * updateStartButton, whichever key was released.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseCListener extends KeyAdapter {
    final BatchCompareFrame owner;

    ReleaseCListener(BatchCompareFrame batchCompareFrame) {
        this.owner = batchCompareFrame;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.updateStartButton();
    }
}
