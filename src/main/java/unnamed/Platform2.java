package unnamed;

import java.awt.GraphicsEnvironment;

/** What this machine offers the views. */
public class Platform2 {
	/** Whether the views can move a camera: there is a display to show them on. */
	public static boolean isSupported() {
		return !GraphicsEnvironment.isHeadless();
	}
}
