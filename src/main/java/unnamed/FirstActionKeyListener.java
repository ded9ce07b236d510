/*
 * Calls CopyFrame.checkSource on every key release, so the source check is repeated after each
 * edit.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstActionKeyListener extends KeyAdapter{
    final CopyFrame owner;
    FirstActionKeyListener(CopyFrame copyFrame) {
        this.owner = copyFrame;
    }
    @Override
    public void keyReleased(KeyEvent e) {
        owner.checkSource() ;
    }
}
