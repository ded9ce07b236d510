package unnamed;

/** The render quality that the application runs with, lowest first. */
public enum QualityLevel {
	VERY_LOW, LOW, MEDIUM, HIGH;

	/** Whether {@code level} is this level. */
	public boolean matches(QualityLevel level) {
		return this == level;
	}
}
