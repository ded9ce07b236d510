package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * A progress bar of a reporting view (0-100). As a listener it follows the "progress" property of a task
 * such as a {@link javax.swing.SwingWorker}.
 */
public class GaugeBar extends JProgressBar implements PropertyChangeListener {

	private String label = "";

	public GaugeBar() {
		this(false);
	}

	public GaugeBar(boolean vertical) {
		super(vertical ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL, 0, 100);
	}

	/**
	 * Sets how the bar shows: the percentage painted on it (after {@code label}), whether it runs without
	 * a known end, whether it has a border, and its value.
	 */
	public void configure(boolean stringPainted, boolean indeterminate, boolean borderPainted, String label, int value) {
		this.label = label == null ? "" : label;
		setStringPainted(stringPainted);
		setIndeterminate(indeterminate);
		setBorderPainted(borderPainted);
		setProgress(value);
	}

	/** Shows {@code percent} (0-100). */
	/** The bar itself. */
	public GaugeBar getBar() {
		return this;
	}

	public void setProgress(int percent) {
		setValue(percent);
		setString(label + getValue() + " %");
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("progress".equals(event.getPropertyName()) && event.getNewValue() instanceof Integer) {
			setProgress((Integer) event.getNewValue());
		}
	}
}
