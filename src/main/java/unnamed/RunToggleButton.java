package unnamed;

import java.awt.Insets;
import java.net.URL;

import javax.swing.JToggleButton;

/**
 * The run/stop toggle of a tool window: a toggle button with an icon (and a larger one on rollover), in the
 * flat look of {@link IconButton}.
 */
public class RunToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1;

	public RunToggleButton(String label, String iconPath, int size, String toolTip) {
		super(label);
		URL resource = getClass().getClassLoader().getResource(iconPath);
		setIcon(IconLoader2.load(resource, size));
		setRolloverIcon(IconLoader2.load(resource, (int) (size * 1.2d)));
		setToolTipText(toolTip);
		setMargin(new Insets(0, 0, 0, 0));
		setBorder(MainWindow4.emptyBorder);
		setFocusPainted(false);
		setContentAreaFilled(false);
	}
}
