package unnamed;

/** A set of display values that the colour tab applies at once. */
public interface Preset {
	boolean isEnabled();

	/** The strength, 0 to 100. */
	double getStrength();

	int getSize();
}
