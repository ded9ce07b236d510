package ranges;

import org.jogamp.vecmath.Tuple2d;

/**
 * A pair of doubles: two angles, a range (lower, upper) or a 2D offset.
 */
public class Angles extends Tuple2d {

	public Angles() {
		super();
	}

	public Angles(double x, double y) {
		super(x, y);
	}
}
