package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog whose content reloads each time it is shown: {@link #reload()}
 * reads the data again and {@link #refreshView()} redraws it.
 */
public class RefreshableDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final JPanel contentPanel = new JPanel(new BorderLayout());
	boolean refreshing;
	private final Runnable loader;

	/** @param loader reads the data into the content panel */
	public RefreshableDialog(Window owner, Runnable loader) {
		super(owner);
		this.loader = loader;
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		addComponentListener(new ShownRefreshDialogListener(this));
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	/** Whether the dialog is reloading its content. */
	public boolean isRefreshing() {
		return refreshing;
	}

	void reload() {
		loader.run();
	}

	void refreshView() {
		contentPanel.revalidate();
		contentPanel.repaint();
	}
}
