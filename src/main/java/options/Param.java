package options;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

/** A numeric setting: its name, its allowed range and where its value is read and written. */
public class Param {
	private final String name;
	private final double min;
	private final double max;
	private final DoubleSupplier getter;
	private final DoubleConsumer setter;

	public Param(String name, double min, double max, DoubleSupplier getter, DoubleConsumer setter) {
		this.name = name;
		this.min = min;
		this.max = max;
		this.getter = getter;
		this.setter = setter;
	}

	public String getName() {
		return name;
	}

	public double get() {
		return getter.getAsDouble();
	}

	public void set(double value) {
		setter.accept(value);
	}

	/** Whether {@code value} lies in the allowed range. */
	public boolean accepts(double value) {
		return value >= min && value <= max;
	}
}
