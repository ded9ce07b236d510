package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** An item that encloses part of space. */
public interface Volume {
	boolean contains(Tuple3d point);
}
