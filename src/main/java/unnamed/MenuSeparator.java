package unnamed;

import javax.swing.JPopupMenu;

/** A line between groups of entries of a context menu. */
public class MenuSeparator extends JPopupMenu.Separator implements MenuEntry {
}
