package unnamed;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * One read-only entry of an {@link ItemListDialog}: its text, wrapped at word ends, in the label font.
 */
public class ItemView extends JTextArea {

	private static final long serialVersionUID = 1L;

	public ItemView(String text) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(false);
		setFont(UIManager.getFont("Label.font"));
		setBorder(null);
	}
}
