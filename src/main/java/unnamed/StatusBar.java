package unnamed;

import java.awt.Dimension;

/** Sizes of the status bar's message panels. */
public class StatusBar {
	/** The largest size of a message's text. */
	public static final Dimension maxMessageSize = new Dimension(300, 200);
}
