package unnamed;

/**
 * A colour channel of a packed RGB pixel ({@link ImageUtils#getChannel(int, Channel)}).
 */
public enum Channel {
	RED(16),
	GREEN(8),
	BLUE(0);

	private final int shift;

	Channel(int shift) {
		this.shift = shift;
	}

	/** The bit position of the channel's lowest bit in the pixel. */
	int getShift() {
		return shift;
	}
}
