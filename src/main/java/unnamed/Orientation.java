package unnamed;

import java.util.Collections;
import java.util.List;

import options.Param;

/** The orientation of the view (degrees) and its signed offset. */
public class Orientation {
	private static int orientation;
	private static int offset;

	private Orientation() {
	}

	public static String getTitle() {
		return Labels.get("orientation");
	}

	/** The orientation, as a setting. */
	public static List<Param> getParams() {
		return Collections.singletonList(
				new Param(Labels.get("orientation"), 0, 359, () -> orientation, v -> orientation = (int) Math.round(v)));
	}

	public static int getOrientation() {
		return orientation;
	}

	/** The offset; 0 when none was set, its sign the direction. */
	public static int getOffset() {
		return offset;
	}

	public static void setOffset(int value) {
		offset = value;
	}
}
