/*
 * Runs MainWindow4.ensureDefaultOption whenever a key is pressed in the watched component; key
 * releases are not handled.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PressActionListener extends KeyAdapter{
    final MainWindow4 owner;

    PressActionListener(MainWindow4 mainWindow4) {
        this.owner = mainWindow4;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        owner.ensureDefaultOption() ;
    }
}
