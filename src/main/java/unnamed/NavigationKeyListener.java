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
        Settings6[] config = PageExporter.getConfigs();
        switch (event.getKeyCode()) {
            case 10:
                break;
            case 27:
                this.frame.requestFocus();
                if (config != null) {
                    break;
                }
                return;
            case 32:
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
            switch (event.getKeyCode()) {
                case 37:
                    break navigation;
                case 38:
                    this.panel.moveUp();
                    if (config != null) {
                        break;
                    }
                    return;
                case 39:
                    this.panel.moveRight();
                    return;
                case 40:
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
