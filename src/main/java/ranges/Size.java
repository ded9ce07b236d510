package ranges;

import org.jogamp.vecmath.Tuple2f;

/**
 * The width (x) and height (y) of a page or an image.
 */
public class Size extends Tuple2f {

	public Size(float width, float height) {
		super(width, height);
	}

	public Size(double width, double height) {
		super((float) width, (float) height);
	}

	public Size(Size size) {
		super(size);
	}
}
