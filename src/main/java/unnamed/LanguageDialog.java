package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** The first-start choice of the user-interface language among the languages the program has texts in. */
public class LanguageDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** Whether the user confirmed a language. */
	boolean confirmed;
	/** The language chosen. */
	String selectedLanguage;

	final LanguageSelector languages = new LanguageSelector();

	public LanguageDialog(Window owner, String title, String language) {
		super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		languages.setLanguage(language);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(event -> confirm());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(languages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	void confirm() {
		selectedLanguage = languages.getLanguage();
		confirmed = true;
		setVisible(false);
	}
}
