/*
 * After each key release, enables the static MainWindow.runButton only when checkPathExists
 * returns true and pathValid is set.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnabledStateKeyListener extends KeyAdapter {
    final MainWindow owner;

    EnabledStateKeyListener(MainWindow mainWindow) {
        this.owner = mainWindow;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // checkPathExists runs on every release; pathValid is read only when it returned true.
        MainWindow.runButton.setEnabled(owner.checkPathExists() && owner.pathValid);
    }
}
