package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Makes the component of a property panel from its groups. */
public final class PanelRenderer {
	private PanelRenderer() {
	}

	/** A column of the components of {@code nodes}. */
	public static JComponent render(Node[] nodes) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (Node node : nodes) {
			panel.add(node.createComponent());
		}
		return panel;
	}
}
