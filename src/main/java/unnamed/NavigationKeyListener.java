/*
 * Maps keys to NavigationPanel actions: Enter, Escape and Space releases call handleEnter and
 * handleSpace, and arrow presses call the move methods. Whether later actions also run is decided
 * by PageExporter.getConfigs() being non-null, so one key can fire several handlers in a row.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

final class NavigationKeyListener extends KeyAdapter {
    private final NavigationPanel panel;
    private final JFrame frame;

    NavigationKeyListener(NavigationPanel navigationPanel, JFrame jFrame) {
        this.panel = navigationPanel;
        this.frame = jFrame;
    }

    // 10 = Enter, 27 = Escape, 32 = Space
    @Override
    public void keyReleased(KeyEvent event) {
        // Configs are read per event. E.g. Enter with configs runs handleEnter then handleSpace,
        // without only handleEnter; Escape refocuses the frame, then with configs runs both
        // handlers; Space runs handleSpace alone.
        Settings6[] config = PageExporter.getConfigs();
        switch (event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                break;
            case KeyEvent.VK_ESCAPE:
                this.frame.requestFocus();
                if (config != null) {
                    break;
                }
                return;
            case KeyEvent.VK_SPACE:
                this.panel.handleSpace();
                return;
            default:
                return;
        }
        this.panel.handleEnter();
        if (config == null) {
            return;
        }
        this.panel.handleSpace();
    }

    // 37 = Left, 38 = Up, 39 = Right, 40 = Down
    @Override
    public void keyPressed(KeyEvent event) {
        Settings6[] config = PageExporter.getConfigs();
        navigation: {
            // With configs, Up runs moveUp, moveDown, moveLeft, moveRight; Down runs moveDown,
            // moveLeft, moveRight; Left runs moveLeft, moveRight. Without configs each runs only
            // its own move, and Right always runs moveRight alone.
            switch (event.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    break navigation;
                case KeyEvent.VK_UP:
                    this.panel.moveUp();
                    if (config != null) {
                        break;
                    }
                    return;
                case KeyEvent.VK_RIGHT:
                    this.panel.moveRight();
                    return;
                case KeyEvent.VK_DOWN:
                    break;
                default:
                    return;
            }
            this.panel.moveDown();
            if (config == null) {
                return;
            }
        }
        this.panel.moveLeft();
        if (config == null) {
            return;
        }
        this.panel.moveRight();
    }
}
