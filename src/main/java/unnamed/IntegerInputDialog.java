package unnamed;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Asks for whole numbers, each between its bounds. */
public class IntegerInputDialog {
	private final String title;
	private final String message;
	private final Component owner;

	/** @param modal the dialog is always modal */
	public IntegerInputDialog(String title, boolean modal, String message, Component owner) {
		this.title = title;
		this.message = message;
		this.owner = owner;
	}

	/** The numbers entered for the labels, started at the values; null when the user cancels. */
	public Integer[] show(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		panel.add(new JLabel(message));
		panel.add(new JLabel());
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			spinners[i] = new JSpinner(new SpinnerNumberModel(values[i], minimums[i], maximums[i], Integer.valueOf(1)));
			panel.add(new JLabel(labels[i]));
			panel.add(spinners[i]);
		}
		if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return null;
		}
		Integer[] result = new Integer[labels.length];
		for (int i = 0; i < labels.length; i++) {
			result[i] = (Integer) spinners[i].getValue();
		}
		return result;
	}
}
