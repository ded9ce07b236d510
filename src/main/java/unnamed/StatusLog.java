package unnamed;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/** The application's status line: a message shown for some seconds, in a colour, then cleared. */
public class StatusLog extends JLabel {
	private static final long serialVersionUID = 1L;
	private final Timer clear = new Timer(0, e -> clear());
	private Runnable onClear;

	public StatusLog() {
		clear.setRepeats(false);
	}

	/**
	 * Shows {@code message} for {@code seconds} (and logs it).
	 *
	 * @param icon shown before the message; null for none
	 * @param color the message's colour; null for the default
	 * @param toolTip the line's tool tip while the message shows; null for none
	 * @param onClear runs when the message is cleared; null for nothing
	 */
	public void show(String message, int seconds, Icon icon, Color color, String toolTip, Runnable onClear) {
		Log.logger.info(message);
		setText(message);
		setIcon(icon);
		setForeground(color);
		setToolTipText(toolTip);
		this.onClear = onClear;
		clear.setInitialDelay(seconds * 1000);
		clear.restart();
	}

	private void clear() {
		setText("");
		setIcon(null);
		setToolTipText(null);
		if (onClear != null) {
			onClear.run();
		}
	}
}
