package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A region of space that keeps samples in or out of a search. */
public interface Obstacle {
	/** Whether the point lies in the region. */
	boolean contains(Tuple3d point);

	/** Whether a sample in the region is kept (true) or left out (false). */
	boolean includes();
}
