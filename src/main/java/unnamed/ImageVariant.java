package unnamed;

/** Which variant of the page images the application works on. */
public enum ImageVariant {
	ORIG(0, 0),
	/** The sizes that an imported panorama is converted to, in the order of the import dialog's choices. */
	_2K(2048, 1024), _4K(4096, 2048), _8K(8192, 4096),
	Z(0, 0),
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

	/** The converted size that holds an image of the given height: the smallest that does, the largest for a taller one. */
	public static ImageVariant forHeight(int height) {
		for (ImageVariant variant : new ImageVariant[] { _2K, _4K, _8K }) {
			if (height <= variant.height) {
				return variant;
			}
		}
		return _8K;
	}
}
