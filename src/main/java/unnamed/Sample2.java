package unnamed;

import ranges.Vector32;

/** A measured point of the cloud that a search takes its samples from. */
public class Sample2 extends Vector32 {
	public Sample2(double x, double y, double z) {
		super(x, y, z);
	}
}
