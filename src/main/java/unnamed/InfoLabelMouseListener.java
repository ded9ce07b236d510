package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse listener of the project dialog's info icon, whose tooltip describes the project: a hand cursor over it. */
class InfoLabelMouseListener extends MouseAdapter {
    final ProjectDialog owner;

    InfoLabelMouseListener(ProjectDialog owner) {
        this.owner = owner;
    }

    public void mouseEntered(MouseEvent event) {
        this.owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent event) {
        this.owner.setCursor(Cursor.getDefaultCursor());
    }
}
