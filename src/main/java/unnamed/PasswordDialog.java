package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Cette classe sert une boîte de dialogue pour saisir un mot de passe.
 * 
 */
public class PasswordDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();

	/** Le champ pour la saisie du mot de passe. */
	JPasswordField passwordField;

	private Component owner;

	/** La longueur maximale du mot de passe. */
	private int maxLength = 8;

	private final char echoChar = '\u2022';

	/**
	 * Pour fermer la boîte de dialogue si l'on appuie sur la touche d'échappement.
	 */
	ActionListener escapeListener = event -> {
		passwordField.setText("");
		close();
	};

	/**
	 * Crée la boîte de dialogue.
	 * 
	 * @param owner Composant associé à cette boîte de dialogue.
	 */
	public PasswordDialog(final Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		// Titre de la fenêtre de la boîte de dialogue.
		final String[] strings = PasswordDialog.strings;
		setTitle(strings[20]);

		// S'assure que les actions de fermeture de la boîte de dialogue sont correctement prises en charge.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.owner = owner;

		// Fenêtre de type utilitaire.
		setType(Type.UTILITY);

		// Ne permet pas de redimensionner la fenêtre.
		setResizable(false);

		final boolean flag = Environment.getFlag();

		// Ferme la fenêtre de la boîte de dialogue si la touche d'échappement est actionnée.
		final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new PasswordDialogWindowAdapter(this));

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[22]);
		contentPanel.setLayout(new MigLayout("", strings[13], strings[5]));

		// Libellé portant une icône.
		final JLabel appIcon = new JLabel("");
		appIcon.setIcon(IconLoader.load(strings[7], strings[24], 24));
		contentPanel.add(appIcon, strings[16]);

		// Libellé en gras.
		final JLabel lblMotDePasse = new JLabel(strings[4]);
		lblMotDePasse.setFont(new Font(strings[11], Font.BOLD, 16));
		contentPanel.add(lblMotDePasse, strings[3]);

		// Bouton sans bordure, avec une icône différente lorsqu'il est enfoncé.
		final JButton btnPassword = new JButton("");
		
		boolean exceptionThrown = flag;
		btnPassword.addMouseListener(new PasswordButtonMouseListener(this));
		contentPanel.add(btnPassword, strings[2]);
		btnPassword.setContentAreaFilled(false);
		btnPassword.setBorder(null);
		btnPassword.setIcon(IconLoader.load(strings[29], strings[30], 24));
		btnPassword.setPressedIcon(IconLoader.load(strings[29], strings[25], 24));

		final JPanel passwordPanel = new JPanel();
		contentPanel.add(passwordPanel, strings[33]);
		passwordPanel.setLayout(new MigLayout(strings[19], strings[1], strings[28]));

		passwordField = new JPasswordField();
		passwordField.setEchoChar(echoChar);
		passwordField.setText("");
		passwordField.addActionListener(event -> close());
		passwordField.setHorizontalAlignment(SwingConstants.CENTER);
		passwordField.setFont(new Font(strings[27], Font.BOLD, 40));
		passwordField.setText("");
		Bindings.onChange(passwordField, this::limitLength);
		passwordPanel.add(passwordField, strings[15]);
		passwordField.setColumns(10);

		final JPanel okCancelPanel = new JPanel();
		getContentPane().add(okCancelPanel, strings[8]);
		okCancelPanel.setLayout(new MigLayout("", strings[32], strings[26]));

		final JButton btnClear = new JButton(strings[21]);
		btnClear.addActionListener(event -> {
			// efface le champ contenant le mot de passe
			passwordField.setText("");
			close();
		});
		btnClear.setActionCommand(strings[6]);
		btnClear.setIcon(IconLoader.load(strings[29], strings[31], 16));
		okCancelPanel.add(btnClear, strings[14]);

		final JButton okButton = new JButton(strings[9]);
		okButton.addActionListener(event -> close());
		okButton.setFont(new Font(strings[0], Font.BOLD, 14));
		okButton.setActionCommand(strings[23]);
		okButton.setIcon(IconLoader.load(strings[29], strings[18], 16));
		okCancelPanel.add(okButton, strings[17]);
		getRootPane().setDefaultButton(okButton);

		passwordField.setText("");

		pack();

		if (Settings6.current() == null) {
			Environment.setFlag(!exceptionThrown);
		}
	}

	/**
	 * Limite la longueur du champ de saisie.
	 * 
	 * @param e Informations relatives à l'événement de modification du contenu du champ de saisie.
	 */
	private void limitLength(final ChangeEvent e) {
		final JTextField source = (JTextField) e.getSource();
		if (source != null) {
			final String text = source.getText();
			if (text.length() > maxLength) {
				source.setText(text.substring(0, maxLength));
			}
		}
	}

	/**
	 * Affiche la boîte de dialogue.
	 * 
	 * @return Le mot de passe saisi par l'utilisateur.
	 */
	public String promptPassword() {
		// Place la fenêtre de la boîte de dialogue par rapport au composant associé et la rend visible.
		setLocationRelativeTo(owner);
		setVisible(true);

		// Récupère le mot de passe saisi par l'utilisateur.
		return getPassword();
	}

	/**
	 * Rend la fenêtre de la boîte de dialogue invisible et la libère.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Récupère le mot de passe saisi par l'utilisateur.
	 * 
	 * @return Le mot de passe sous le format chaîne de caractères.
	 */
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * Fonction principale pour le lancement de la boîte de dialogue.
	 * 
	 * @param args Arguments de la ligne de commande.
	 */
	public static void main(final String[] args) {
		try {
			final PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			// Affiche la boîte de dialogue pour la saisie du mot de passe.
			final String password = dialog.promptPassword();

			// Affiche le mot de passe.
			final String[] strings = PasswordDialog.strings;
			JOptionPane.showMessageDialog(null, strings[10] + password, strings[12], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * The strings used in this class.
	 */
	private static final String[] strings;

	static {
		// Décode la table des chaînes : deux parties chiffrées, découpées en morceaux
		// dont la longueur est donnée par le caractère qui précède chacun d'eux.
		final String[] decoded = new String[34];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = (char) 0x6;
		int position = -1;
		int seed = 0x51;
		boolean lastPart = false;

		while (length > 0) {
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();

			int index = 0;
			do {
				final int y;
				switch (index % 7) {
				case 0:
					y = 68;
					break;
				case 1:
					y = 55;
					break;
				case 2:
					y = 96;
					break;
				case 3:
					y = 104;
					break;
				case 4:
					y = 53;
					break;
				case 5:
					y = 21;
					break;
				default:
					y = 12;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ y));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = (char) 0x11;
			position = -1;
			seed = 0x0D;
			lastPart = true;
		}
		strings = decoded;
	}

}
