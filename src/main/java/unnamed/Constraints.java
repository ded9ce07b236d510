package unnamed;

/** The range of radii a pipe search accepts. */
public class Constraints {
	private boolean enabled;
	private double minimum;
	private double maximum;

	public Constraints(boolean enabled, double minimum, double maximum) {
		configure(enabled, minimum, maximum);
	}

	public void configure(boolean enabled, double minimum, double maximum) {
		this.enabled = enabled;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/** The least radius; 0 when the range is off. */
	public double minimum() {
		return enabled ? minimum : 0;
	}

	/** The greatest radius; unbounded when the range is off. */
	public double maximum() {
		return enabled ? maximum : Double.POSITIVE_INFINITY;
	}
}
