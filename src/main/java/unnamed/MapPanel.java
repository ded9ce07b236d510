package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The preferences' map tab: its rows stacked along one axis; {@link #reload()} reads the values again. */
public class MapPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final PreferencesDialog owner;
	private final Runnable reload;

	/** @param axis a {@link BoxLayout} axis */
	public MapPanel(PreferencesDialog preferencesDialog, int axis, Runnable reload) {
		this.owner = preferencesDialog;
		this.reload = reload;
		setLayout(new BoxLayout(this, axis));
	}

	public void reload() {
		reload.run();
	}
}
