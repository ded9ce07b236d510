package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** The configuration card: the toolbar icon size. */
public class ConfigurationPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The icon sizes offered, in pixels. */
	final JComboBox<Integer> sizeBox = new JComboBox<>(new Integer[] { 16, 32, 48 });

	public ConfigurationPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(sizeBox);
	}
}
