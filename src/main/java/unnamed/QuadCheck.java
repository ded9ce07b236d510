package unnamed;

/**
 * Checks a quad's sizes against the side lengths measured on its corners.
 */
public class QuadCheck {
	/**
	 * Whether the sizes match the measured sides (either way round) within tolerance; a side measured as 0 is
	 * taken as not measured. Each mismatch is added to report when one is given.
	 */
	public static boolean fits(double sizeX, double sizeY, double first, double second, double tolerance,
			StringBuilder report) {
		if (first == 0 || second == 0)
			return true;
		boolean straight = Math.abs(sizeX - first) <= tolerance && Math.abs(sizeY - second) <= tolerance;
		boolean turned = Math.abs(sizeX - second) <= tolerance && Math.abs(sizeY - first) <= tolerance;
		if (!straight && !turned && report != null)
			report.append(sizeX).append(' ').append(sizeY).append(' ').append(first).append(' ').append(second);
		return straight || turned;
	}
}
