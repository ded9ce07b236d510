package unnamed;

import java.awt.Color;

import ranges.Vec3;

/**
 * The named colours of the scene's styles, as AWT colours and as colour vectors.
 */
public enum ColorPreset {
	COLOR_WHITE(Color.white), COLOR_RED(Color.red), COLOR_GREEN(Color.green), COLOR_BLUE(Color.blue),
	COLOR_YELLOW(Color.yellow), COLOR_LIGHT_GRAY(Color.lightGray), COLOR_DARK_GRAY(Color.darkGray),
	COLOR_BLACK(Color.black);

	private final Color color;

	ColorPreset(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public Vec3 getVector() {
		return new Vec3(color);
	}
}
