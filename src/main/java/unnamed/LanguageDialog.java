package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** The first-start choice of the user-interface language among the languages the program has texts in. */
public class LanguageDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** Whether the user confirmed a language. */
	boolean confirmed;
	/** The language chosen. */
	String selectedLanguage;

	final JComboBox<String> languages;

	public LanguageDialog(Window owner, String title, String language) {
		super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		languages = new JComboBox<>(LanguageSelector.supportedLanguages().toArray(new String[0]));
		LanguageSelector selector = new LanguageSelector();
		selector.setLanguage(language);
		languages.setSelectedItem(selector.getLanguage());
		JButton ok = new JButton(Messages.get("OK"));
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
		selectedLanguage = (String) languages.getSelectedItem();
		confirmed = true;
		setVisible(false);
	}
}
