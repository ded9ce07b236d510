package ranges;

import org.jogamp.vecmath.Point2f;

/**
 * A point on a page or an image in single precision.
 */
public class Point2 extends Point2f {

	public Point2() {
		super();
	}

	public Point2(float x, float y) {
		super(x, y);
	}

	public Point2(double x, double y) {
		super((float) x, (float) y);
	}

	public Point2(Point2f p) {
		super(p);
	}

	public double xValue() {
		return x;
	}

	public double yValue() {
		return y;
	}
}
