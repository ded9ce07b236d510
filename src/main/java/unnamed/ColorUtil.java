package unnamed;

import java.awt.Color;

/** Colour helpers. */
public class ColorUtil {
	/** The alpha of {@code color}, 0 (transparent) to 255. */
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}
}
