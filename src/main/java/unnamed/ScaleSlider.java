/*
 * Wraps a JSlider in a titled panel and turns each change event into an ActionEvent whose command
 * is the new value as text, sent to every added listener. The second constructor labels each step
 * with a string and snaps to the steps.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

/** A titled slider that tells its listeners when its value changes. */
public class ScaleSlider extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JSlider slider;
	private final List<ActionListener> listeners = new ArrayList<>();

	public ScaleSlider(String title, int min, int max, int value) {
		super(new BorderLayout());
		setBorder(new TitledBorder(title));
		// The start value is clamped into the range; for example, 12 in a range of 0 to 10 starts
		// at 10.
		slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
		add(slider, BorderLayout.CENTER);
		SliderBinder.bind(slider);
		// Change events also fire while the knob is dragged, so listeners hear every intermediate
		// value.
		slider.addChangeListener(e -> {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(slider.getValue()));
			// Iterating over a copy lets a listener add listeners while events are being sent.
			for (ActionListener listener : new ArrayList<>(listeners)) {
				listener.actionPerformed(event);
			}
		});
	}

	/** A slider over the labels, at the {@code value}-th one. */
	public ScaleSlider(String title, String[] labels, int value) {
		// Steps run from 0 to the last label's index, one per label.
		this(title, 0, labels.length - 1, value);
		java.util.Hashtable<Integer, javax.swing.JLabel> table = new java.util.Hashtable<>();
		for (int i = 0; i < labels.length; i++) {
			table.put(i, new javax.swing.JLabel(labels[i]));
		}
		slider.setLabelTable(table);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);
	}

	public int getValue() {
		return slider.getValue();
	}

	public void setMaximum(int maximum) {
		slider.setMaximum(maximum);
	}

	/** Same as {@link #addListener}. */
	public void addActionListener(ActionListener listener) {
		addListener(listener);
	}

	public Integer value() {
		return slider.getValue();
	}

	public void setValue(int value) {
		slider.setValue(value);
	}

	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the panel alone would not disable the slider inside it.
		slider.setEnabled(enabled);
	}
}
