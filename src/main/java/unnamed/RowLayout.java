package unnamed;

/** The layout of a timeline's rows. */
public class RowLayout {
	/** The y, in pixels, of the top of the first row. */
	public static int topOffset = 0;

	private RowLayout() {
	}
}
