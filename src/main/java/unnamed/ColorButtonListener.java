package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/** Lets the user pick the colour of the window's scene node. */
class ColorButtonListener implements ActionListener {
	private final Settings6 window;

	ColorButtonListener(Settings6 window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Color color = JColorChooser.showDialog(window, window.getTitle(), window.schedule.getColor());
		if (color != null) {
			window.schedule.setColor(color);
		}
	}
}
