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
		slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
		add(slider, BorderLayout.CENTER);
		SliderBinder.bind(slider);
		slider.addChangeListener(e -> {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(slider.getValue()));
			for (ActionListener listener : new ArrayList<>(listeners)) {
				listener.actionPerformed(event);
			}
		});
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
		slider.setEnabled(enabled);
	}
}
