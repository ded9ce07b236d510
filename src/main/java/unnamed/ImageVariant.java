package unnamed;

/** Which variant of the page images the application works on. */
public enum ImageVariant {
	ORIG(0, 0), Z(0, 0),
	/** The preview size. */
	DEFAULT(1024, 512);

	private final int width;
	private final int height;

	ImageVariant(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}
}
