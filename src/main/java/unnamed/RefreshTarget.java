package unnamed;

import javax.swing.text.JTextComponent;

/** Runs an action each time a key is released in a text field, for example to filter as the user types. */
public class RefreshTarget {
	private final Runnable action;

	public RefreshTarget(JTextComponent field, Runnable action) {
		this.action = action;
		field.addKeyListener(new ReleaseCommandListener(this));
	}

	public void refresh() {
		action.run();
	}
}
