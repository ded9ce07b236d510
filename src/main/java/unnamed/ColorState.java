package unnamed;

/**
 * The display values that the colour tab shows: size, intensity (-100 to 100)
 * and whether the display is on. As a preset it stands for the user's own values.
 */
public class ColorState implements Preset {
	private int size;
	private int intensity;
	private boolean enabled;

	public ColorState() {
		this(Strength.MEDIUM.getSize(), 0, true);
	}

	public ColorState(double size, int intensity, boolean enabled) {
		this.size = (int) Math.round(size);
		this.intensity = intensity;
		this.enabled = enabled;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** The intensity, as the strength of a preset. */
	@Override
	public double getStrength() {
		return intensity;
	}

	@Override
	public int getSize() {
		return size;
	}

	/** The fixed preset with these values; these values themselves when none has them. */
	public Preset toPreset() {
		for (Strength strength : Strength.values()) {
			if (strength.isEnabled() == enabled && strength.getSize() == size && strength.getStrength() == intensity) {
				return strength;
			}
		}
		return this;
	}
}
