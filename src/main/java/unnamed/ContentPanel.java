package unnamed;

import javax.swing.JPanel;

/** The panel of the image import dialog's settings, output, position, options and buttons. */
public class ContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ContentPanel(ImageImportDialog owner) {
		super();
	}
}
