package unnamed;

/** The tolerances of the scene's geometry. */
public class Tolerances {
	/** The shortest length that counts: shorter edges, heights and distances are taken as none. */
	public static final float minLength = 1e-4f;
}
