package unnamed;

/** Comparisons within a tolerance. */
public class Tolerance {
	/** Whether a and b differ by at most tolerance, as a share of the larger of them. */
	public static boolean withinRange(double a, double b, double tolerance) {
		return Math.abs(a - b) <= tolerance * Math.max(Math.abs(a), Math.abs(b));
	}
}
