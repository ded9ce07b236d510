package unnamed;

/**
 * Panorama page geometry.
 */
public class Page2 {

	private Page2() {
	}

	/**
	 * The turn from the panorama of {@code left} to that of {@code right}, in radians: the difference of the
	 * markers' positions as fractions of their panoramas' widths (a panorama's width is a full turn).
	 */
	public static double calculate(ImageMarker right, ImageMarker left) {
		return 2 * Math.PI * (right.getPosition().x / right.getImage().getWidth()
				- left.getPosition().x / left.getImage().getWidth());
	}
}
