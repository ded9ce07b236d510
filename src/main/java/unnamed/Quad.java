package unnamed;

import org.jogamp.vecmath.Tuple4d;

/**
 * Four doubles (x, y, z, w) that a 4x4 matrix transforms.
 */
public class Quad extends Tuple4d {
	public Quad(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	public Quad(Quad q) {
		super(q);
	}
}
