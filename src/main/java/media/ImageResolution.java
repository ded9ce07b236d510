package media;

/** The widths that an imported panorama is converted to (its height is half its width). */
public enum ImageResolution {
	_2K(2048), _4K(4096), _8K(8192);

	private final int width;

	ImageResolution(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return width / 2;
	}

	/** The name shown in the dialog: the constant's name without its leading underscore. */
	public String getLabel() {
		return name().substring(1);
	}

	/** The labels of all resolutions, in the order of {@link #values()}. */
	public static String[] labels() {
		ImageResolution[] all = values();
		String[] labels = new String[all.length];
		for (int i = 0; i < all.length; i++) {
			labels[i] = all[i].getLabel();
		}
		return labels;
	}
}
