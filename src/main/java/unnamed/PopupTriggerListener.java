/*
 * Shows the given popup menu at the mouse position when a press or release is the popup trigger;
 * both events are checked because platforms differ on which one carries it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupTriggerListener extends MouseAdapter {
    private final JPopupMenu popupMenu;

    PopupTriggerListener(JPopupMenu menu) {
        this.popupMenu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) showPopup(e);
    }

    private void showPopup(MouseEvent event) {
        this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
}
