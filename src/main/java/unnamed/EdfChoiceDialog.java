/*
 * Shows a modal choice between the two licence editions, with the current one pre-selected when
 * valid. OK records 0 and Cancel records 2, and both hide the dialog. Callers show it, then read
 * getResult and getSelectedType once it returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** A modal choice of the licence's edition; result 0 when confirmed, 2 when cancelled. */
public class EdfChoiceDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JComboBox<Edition> editions = new JComboBox<>(new Edition[] { Edition.EDFSTANDARD, Edition.EDFAVANCEE });
	/**
	 * Starts at 2, so closing the window by its frame, without either button, counts as cancelled.
	 */
	private int result = 2;

	public EdfChoiceDialog(Window owner, Edition current) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		// Null and UNDEFINED are skipped, which keeps the first listed edition selected.
		if (Edition.isValid(current)) {
			editions.setSelectedItem(current);
		}
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(event -> close(0));
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(event -> close(2));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancel);
		buttons.add(ok);
		getContentPane().add(editions, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter confirms.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	private void close(int choice) {
		result = choice;
		setVisible(false);
	}

	public int getResult() {
		return result;
	}

	/**
	 * Returns the combo box's selection whatever the result, even after a cancel.
	 */
	public Edition getSelectedType() {
		return (Edition) editions.getSelectedItem();
	}
}
