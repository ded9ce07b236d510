package unnamed;

import java.awt.Color;

/** The colours of the imported groups. */
public class Theme {
	/** The colour of a group that brings none of its own. */
	public static final Color DEFAULT_COLOR = Color.LIGHT_GRAY;
}
