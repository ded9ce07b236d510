package unnamed;

import ranges.Vector32;

/** A point that a search took from the measured points. */
public class Sample extends Vector32 {
	public Sample(Sample2 source) {
		super(source);
	}

	public Vector32 position() {
		return this;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}
}
