package unnamed;

import javax.swing.JPanel;

/** The panel of a locks window's extended controls. */
class ExtendedPanel extends JPanel {
	ExtendedPanel(Settings6 window) {
	}
}
