package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Cette classe affiche une liste d'éléments dans une boîte de dialogue.
 * 
 */
public class ItemListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private List<String> items;

	/**
	 * Crée la boîte de dialogue.
	 * 
	 * @param frame La fenêtre propriétaire de la boîte de dialogue.
	 * @param env   L'environnement.
	 * @param items Liste des éléments.
	 */

	public ItemListDialog(final JFrame frame, final Environment env, final String... items) {
		this(frame, env, Arrays.asList(items));
	}

	/**
	 * Crée la boîte de dialogue.
	 * 
	 * @param frame La fenêtre propriétaire de la boîte de dialogue.
	 * @param env   L'environnement.
	 * @param items Liste des éléments.
	 */

	public ItemListDialog(final JFrame frame, final Environment env, final List<String> items) {
		super(frame, ModalityType.APPLICATION_MODAL);
		SettingsStore.get();

		this.items = items;
		buildLayout(env);
		if (Settings6.current() == null) {
			SettingsStore.set(new Settings6[4]);
		}
	}

	/**
	 * Construit la boîte de dialogue.
	 * 
	 * @param env L'environnement.
	 */

	private void buildLayout(final Environment env) {

		// S'assure que les actions de fermeture de la boîte de dialogue sont correctement prises en charge.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final Settings6[] settings = SettingsStore.get();

		final String[] strings = ItemListDialog.strings;
		setTitle(strings[0]);

		final MigLayout layout = new MigLayout("", strings[1], strings[9]);
		getContentPane().setLayout(layout);

		// Ne permet pas de redimensionner la fenêtre.
		setResizable(false);

		// Positionne la fenêtre.
		positioning: {
			if (getParent() != null) {
				setBounds(getParent().getX(), getParent().getY(), 356, 356);
				setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
				if (settings == null) {
					break positioning;
				}
			}
			// Positionne la fenêtre.
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}

		final JScrollPane scrollPane = createItemPane(env);
		getContentPane().add(scrollPane, strings[2]);

		final JButton btnClose = new JButton(strings[5]);
		btnClose.addActionListener(ae -> dispose());
		getContentPane().add(btnClose, strings[8]);

		pack();
	}

	/**
	 * Crée le panneau destiné à accueillir la liste des éléments.
	 * 
	 * @param env L'environnement.
	 * @return Le panneau déroulant à insérer dans l'interface graphique.
	 */

	private JScrollPane createItemPane(final Environment env) {

		final Settings6[] settings = SettingsStore.get();
		final JPanel itemPanel = new JPanel();
		final StringBuilder rows = new StringBuilder();
		final String[] strings = ItemListDialog.strings;

		rows.append(strings[4]);
		int i = 0;
		// Avec des réglages présents, une ligne est ajoutée avant tout test de la taille.
		if (settings != null) {
			rows.append(strings[7]);
			i++;
		}
		for (; i < items.size(); i++) {
			rows.append(strings[7]);
		}
		itemPanel.setLayout(new MigLayout("", strings[3], rows.toString()));

		int rowIdx = 0;
		final Iterator<String> iterator = items.iterator();
		// Avec des réglages présents, le premier élément est lu sans test préalable, s'il y en a un.
		boolean skipCheck = settings != null && iterator.hasNext();
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			final String item = iterator.next();
			final ItemView itemField = new ItemView(env.resolve(item));
			itemPanel.add(itemField, String.format(strings[6], rowIdx++));

			final JSeparator sep = new JSeparator();
			itemPanel.add(sep, String.format(strings[10], rowIdx++));
		}

		final JScrollPane result = new JScrollPane(itemPanel);
		result.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		result.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		if (getParent() != null) {
			result.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
			if (settings == null) {
				return result;
			}
		}
		result.setMaximumSize(new Dimension(356, 356));

		return result;
	}

	/**
	 * The strings used in this class.
	 */
	private static final String[] strings;

	static {
		// Décode la table des chaînes : deux parties chiffrées, découpées en morceaux
		// dont la longueur est donnée par le caractère qui précède chacun d'eux.
		final String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = (char) 0x1C;
		int position = -1;
		int seed = 0x61;
		boolean lastPart = false;

		Arrays.fill(decoded, "");
		while (length > 0) {
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();

			int index = 0;
			do {
				final int y;
				switch (index % 7) {
				case 0:
					y = 72;
					break;
				case 1:
					y = 66;
					break;
				case 2:
					y = 114;
					break;
				case 3:
					y = 66;
					break;
				case 4:
					y = 78;
					break;
				case 5:
					y = 33;
					break;
				default:
					y = 5;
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
			chunkLength = (char) 0x4;
			position = -1;
			seed = 0x06;
			lastPart = true;
		}
		strings = decoded;
	}

}
