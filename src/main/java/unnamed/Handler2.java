package unnamed;

import javax.swing.JProgressBar;

/** The progress bar of a window's toolbar, with a text on it. */
public class Handler2 extends JProgressBar {
	private static final long serialVersionUID = 1L;

	public Handler2() {
		super(0, 100);
	}

	/** Shows the text on the bar; an empty text shows none. */
	public void setText(String text) {
		setString(text);
		setStringPainted(text != null && !text.isEmpty());
	}
}
