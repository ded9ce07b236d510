package unnamed;

import java.awt.Dimension;

/** The sizes of the message area. */
public class StatusBar {
	/** The largest size that a message text takes. */
	public static final Dimension maxMessageSize = new Dimension(400, 200);
}
