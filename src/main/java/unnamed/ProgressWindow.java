package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The progress widget of the Swing applications ({@link SwingComponentFactory}): a window with the task's title, its
 * message, a progress bar and the lines and errors it reports, each also logged. It closes when the task ends, unless
 * it holds errors to read.
 */
public class ProgressWindow extends DefaultLogger {
	private final JDialog window = new JDialog((Window) null);
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JLabel message = new JLabel(" ");
	private final GaugeBar bar = new GaugeBar();
	private final JTextArea lines = new JTextArea(6, 40);
	private volatile float progress;
	private volatile int errors;

	/** A shown window titled {@code title}; with no {@code progress} its bar runs without a known end. */
	public ProgressWindow(String title, Float progress) {
		bar.configure(true, progress == null, true, "", 0);
		setProgress(progress);
		lines.setEditable(false);
		panel.add(message, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		panel.add(new JScrollPane(lines), BorderLayout.SOUTH);
		window.setTitle(title);
		window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		window.add(panel);
		window.pack();
		window.setLocationByPlatform(true);
		SwingUtilities.invokeLater(() -> window.setVisible(true));
	}

	private void append(String line) {
		SwingUtilities.invokeLater(() -> lines.append(line + "\n"));
	}

	@Override
	public void printMessage(String p) {
		super.printMessage(p);
		SwingUtilities.invokeLater(() -> message.setText(p));
	}

	@Override
	public void logInfo(String text) {
		super.logInfo(text);
		append(text);
	}

	@Override
	public void logWarn(String w) {
		super.logWarn(w);
		append(w);
	}

	@Override
	public void logError(String e) {
		errors++;
		super.logError(e);
		append(e);
	}

	@Override
	public void setTitle(String t) {
		SwingUtilities.invokeLater(() -> window.setTitle(t));
	}

	@Override
	public String getLabel() {
		return window.getTitle();
	}

	@Override
	public boolean setProgress(Float p) {
		if (p == null || p < 0) {
			return false;
		}
		progress = Math.min(100, p);
		SwingUtilities.invokeLater(() -> {
			bar.setIndeterminate(false);
			bar.setProgress(Math.round(progress));
		});
		return true;
	}

	@Override
	public float getProgress() {
		return progress;
	}

	@Override
	public Component createComponent(DisplayMode mode) {
		return panel;
	}

	@Override
	public GaugeBar getHandler() {
		return bar;
	}

	/** The task ended: the window closes, or stays with a full bar while it shows errors. */
	@Override
	public void finish() {
		if (errors == 0) {
			SwingUtilities.invokeLater(window::dispose);
		} else {
			setProgress(100f);
		}
	}
}
