package unnamed;

import javax.swing.JPanel;

/** The position and type options of a sequence editor, shown while its check box is on. */
class CameraOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final CameraSequencePanel owner;

	CameraOptionsPanel(CameraSequencePanel owner) {
		this.owner = owner;
	}
}
