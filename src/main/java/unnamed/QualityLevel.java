package unnamed;

/** The render quality that the application runs with, lowest first. */
public enum QualityLevel {
	NONE, VERY_LOW, LOW, MEDIUM, HIGH;

	/** The page images that this level reads: the original ones. */
	public ImageVariant getSourceVariant() {
		return ImageVariant.ORIG;
	}

	/** The page images that this level shows: the original ones from HIGH on, the reduced ones below. */
	public ImageVariant getDisplayVariant() {
		return compareTo(HIGH) >= 0 ? ImageVariant.ORIG : ImageVariant.Z;
	}

	/** Whether {@code level} is this level. */
	public boolean matches(QualityLevel level) {
		return this == level;
	}
}
