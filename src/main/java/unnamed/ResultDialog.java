/*
 * Builds a modal dialog in one pass. The lines, joined by newlines, go into a read-only scrolling
 * text area under the header, with a footer label beside a right-aligned button that disposes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Shows the lines of a result under a header, with a footer below them. */
public class ResultDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel footer = new JLabel();

	public ResultDialog(String title, String header, List<String> lines, Component owner) {
		// A null owner gives a dialog with no parent window; otherwise it belongs to the owner's
		// window and blocks the whole application.
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title, Dialog.ModalityType.APPLICATION_MODAL);
		JTextArea text = new JTextArea(String.join("\n", lines), 15, 60);
		text.setEditable(false);
		// The button takes the look and feel's OK text, so it matches option panes.
		JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
		close.addActionListener(e -> dispose());
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(footer, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		bottom.add(buttons, BorderLayout.EAST);
		add(new JLabel(header), BorderLayout.NORTH);
		add(new JScrollPane(text), BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The footer starts empty until this is called.
	 */
	public void setFooter(String text) {
		footer.setText(text);
	}
}
