package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over a range of decimal values, in steps of a fixed size. */
public class RangeSlider extends JSlider {
	private static final long serialVersionUID = 1L;
	private final double min;
	private final double step;

	public RangeSlider(double min, double max, double step) {
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** Turns a position of the slider into its decimal value. */
	public Function<Integer, Double> getFormatter() {
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return getFormatter().apply(getValue());
	}

	/** Moves to the position nearest {@code value}. */
	public void setDoubleValue(double value) {
		setValue((int) Math.round((value - min) / step));
	}
}
