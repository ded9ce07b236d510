package unnamed;

import java.awt.Image;
import java.net.URL;

/** The images of a window's icon at its sizes. */
public class IconImages {
	/** The image at {@code url} in a square of {@code size} pixels; a blank one when there is none. */
	public static Image load(URL url, int size) {
		return IconLoader2.load(url, size).getImage();
	}
}
