package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the value is unset.
 */
public class ResourceLookup extends JDialog {
	private static final long serialVersionUID = 1L;
	private static String value = null;

	public static String getValue() {
		return value;
	}

	/* As a dialog it shows the progress of a task: a bar and a label of the step under way. */
	private final JProgressBar bar = new JProgressBar(0, 1000);
	private final JLabel label;

	public ResourceLookup(Window owner, ModalityType modality, String title, boolean showBar, boolean showLabel, String text) {
		super(owner, title, modality);
		label = new JLabel(text);
		bar.setVisible(showBar);
		label.setVisible(showLabel);
		add(bar, BorderLayout.CENTER);
		add(label, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the progress, from 0 to 1. */
	public void setProgress(float progress) {
		bar.setValue(Math.round(progress * 1000));
	}

	public JLabel getLabel() {
		return label;
	}
}
