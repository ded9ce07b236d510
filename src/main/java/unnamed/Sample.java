package unnamed;

import ranges.Vector32;

/** A point that a search took, with the measured point it comes from. */
public class Sample extends Vector32 {
	private final Sample2 source;

	public Sample(Sample2 source) {
		super(source);
		this.source = source;
	}

	public Sample2 source() {
		return source;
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
