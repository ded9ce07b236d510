package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers only read it and, off the normal path, count it up.
 * An instance is the handle mode of a view: the ordinal of the preferences' transform mode.
 */
public class RunCounter {
	private static int count = 0;

	/** The transform mode's ordinal: 0 none, 1 move, 2 turn. */
	public final int mode;
	/** Where the handles are centred in the view, in pixels. */
	public final int x, y;

	public RunCounter(Validator view) {
		mode = Preferences.getInstance().transformMode.ordinal();
		x = view == null ? 0 : view.getWidth() / 2;
		y = view == null ? 0 : view.getHeight() / 2;
	}

	/** Whether a transform mode is on. */
	public boolean isActive() {
		return mode != 0;
	}

	/** The frame that the handles of element move in: its own. */
	public LocalFrame frameFor(Element2 element) {
		return element.getFrame();
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}
}
