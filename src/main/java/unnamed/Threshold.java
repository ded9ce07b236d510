package unnamed;

/**
 * A number that views share and read while another thread may set it.
 */
public class Threshold {
	private volatile double value;

	public Threshold(double value) {
		this.value = value;
	}

	public double get() {
		return value;
	}

	public void set(double value) {
		this.value = value;
	}
}
