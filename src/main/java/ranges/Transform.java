package ranges;

/**
 * A rigid transform of the scene in double precision.
 */
public class Transform extends Matrix {

	public Transform() {
		super();
	}
}
