/*
 * Three fixed presets, each always enabled, each pairing a strength with a size.
 */
package unnamed;

/** The fixed display presets, from small to powerful. */
public enum Strength implements Preset {
	/**
	 * Sizes run 5, 10, 20, doubling each step.
	 */
	SMALL(20, 5), MEDIUM(50, 10), POWERFUL(100, 20);

	private final double strength;
	private final int size;

	Strength(double strength, int size) {
		this.strength = strength;
		this.size = size;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public double getStrength() {
		return strength;
	}

	@Override
	public int getSize() {
		return size;
	}
}
