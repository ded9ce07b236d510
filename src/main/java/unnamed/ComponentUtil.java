package unnamed;

import java.awt.Color;

/** Texts of components. */
public class ComponentUtil {
	/** The text as HTML in the colour. */
	public static String colored(Color color, String text) {
		return String.format("<html><font color='#%06x'>%s</font></html>", color.getRGB() & 0xffffff, text);
	}
}
