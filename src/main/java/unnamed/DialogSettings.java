package unnamed;

import media.ImageResolution;

/** Limits of the image import dialog. */
public class DialogSettings {
	private DialogSettings() {
	}

	/** The width from which an image counts as UHD: wider than the largest resolution an import converts to. */
	public static int getMaxImageWidth() {
		return ImageResolution._8K.getWidth() + 1;
	}
}
