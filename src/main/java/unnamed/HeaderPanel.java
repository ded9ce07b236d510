package unnamed;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The header strip at the top of the feature table window ({@link ExportFrame}) and the licence dialogs: the product's name. */
public class HeaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		JLabel name = new JLabel(BuildInfo.productName);
		name.setFont(name.getFont().deriveFont(Font.BOLD, 16f));
		add(name);
	}
}
