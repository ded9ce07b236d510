package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** Shows a slider's current value, formatted, as its tool tip while it moves. */
public class SliderBinder {
	private SliderBinder() {
	}

	/** Shows the plain value. */
	public static void bind(JSlider slider) {
		bind(slider, String::valueOf);
	}

	/** Shows the value as {@code format} gives it. */
	public static void bind(JSlider slider, Function<Integer, String> format) {
		slider.setToolTipText(format.apply(slider.getValue()));
		slider.addChangeListener(e -> slider.setToolTipText(format.apply(slider.getValue())));
	}

	/** Same as {@link #bind(JSlider, Function)}. */
	public static void bindLabel(JSlider slider, Function<Integer, String> format) {
		bind(slider, format);
	}
}
