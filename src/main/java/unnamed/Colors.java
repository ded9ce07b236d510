package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts the tool windows share: the colour of a good status, and the fonts of a selected and a plain
 * option.
 */
public final class Colors {
	/** The colour of a status that is fine. */
	public static final Color SUCCESS = new Color(0, 128, 0);
	public static final Color okColor = SUCCESS;
	public static final Font selectedFont = new Font(Font.DIALOG, Font.BOLD, 12);
	public static final Font plainFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	private Colors() {
	}
}
