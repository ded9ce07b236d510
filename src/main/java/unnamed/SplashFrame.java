/*
 * Borderless frame that shows itself at once, centres on screen and keeps its owning handler.
 */
package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

class SplashFrame extends JFrame {
    SplashFrame(App2 handler, String title, Image icon) {
	super(title);
	owner = handler;
	setUndecorated(true);
	setVisible(true);
	setLocationRelativeTo(null);
	setIconImage(icon);
    }
    final App2 owner;
}
