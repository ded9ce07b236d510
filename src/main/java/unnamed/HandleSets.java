package unnamed;

/**
 * The sets of handles that scene elements show.
 */
public class HandleSets {
	/** The points alone. */
	public static final HandleType[] DEFAULT = { HandleType.VERTEX };
}
