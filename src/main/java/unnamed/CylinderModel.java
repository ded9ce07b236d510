package unnamed;

import java.util.Locale;

/**
 * A cylinder fitted to points. Its parameters: the unit axis (0 to 2), the length between the points' extremes
 * along it (3), the radius (4) and the centre of the axis (5 to 7).
 */
public class CylinderModel extends Registry2 {
	public CylinderModel(double[] parameters, double error) {
		this.parameters = parameters.clone();
		this.error = error;
	}

	/** The text form of the model: a {@code key=value} line each for axis, centre, radius, length and error. */
	@Override
	public String toString() {
		double[] p = parameters;
		return String.format(Locale.ROOT, "axis=%.6f %.6f %.6f%ncenter=%.6f %.6f %.6f%nradius=%.6f%nlength=%.6f%nerror=%.6f",
				p[0], p[1], p[2], p[5], p[6], p[7], p[4], p[3], error);
	}
}
