package unnamed;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A panel with a flat toggle button that shows its disabled icons at rest and
 * its rollover icons while the mouse is over it.
 */
public class IconButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final JToggleButton button = new JToggleButton();

	public IconButtonPanel(Icon rest, Icon rollover, Icon selectedRest, Icon selectedRollover) {
		super(new BorderLayout());
		button.setDisabledIcon(rest);
		button.setRolloverIcon(rollover);
		button.setDisabledSelectedIcon(selectedRest);
		button.setRolloverSelectedIcon(selectedRollover);
		button.setIcon(rest);
		button.setSelectedIcon(selectedRest);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.addMouseListener(new RolloverIconListener(this));
		button.addMouseListener(new RolloverSelectedIconListener(this));
		add(button, BorderLayout.CENTER);
	}
}
