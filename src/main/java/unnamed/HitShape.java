package unnamed;

/**
 * A shape that the pointer and box selections test a scene element against.
 */
public interface HitShape {
	boolean isValid();

	double distanceTo(double x, double y, double z);

	boolean intersects(FrameBounds bounds);
}
