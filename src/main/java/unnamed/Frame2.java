/*
 * Holds the two world-to-image corner pairs that register a map sheet. It supports copying,
 * clearing and value equality over the four corners.
 */
package unnamed;

import java.util.Objects;

import ranges.Point2;
import ranges.Point3;

/**
 * The four corners that tie a map sheet to the world: world points A and C and the image points B and D
 * they fall on.
 */
public class Frame2 {
	public Point3 cornerA;
	public Point2 cornerB;
	public Point3 cornerC;
	public Point2 cornerD;

	public Frame2() {
	}

	public Frame2(Frame2 other) {
		set(other);
	}

	/**
	 * Copies each corner into a new point, so later changes to the source's points don't reach
	 * this frame; a null corner stays null.
	 */
	public void set(Frame2 other) {
		cornerA = other.cornerA == null ? null : new Point3(other.cornerA);
		cornerB = other.cornerB == null ? null : new Point2(other.cornerB);
		cornerC = other.cornerC == null ? null : new Point3(other.cornerC);
		cornerD = other.cornerD == null ? null : new Point2(other.cornerD);
	}

	public void clear() {
		cornerA = null;
		cornerB = null;
		cornerC = null;
		cornerD = null;
	}

	/**
	 * Unlike set, the setters keep the given point itself, so the caller and this frame share it.
	 */
	public void setCornerA(Point3 point) {
		cornerA = point;
	}

	public void setCornerB(Point2 point) {
		cornerB = point;
	}

	public void setCornerC(Point3 point) {
		cornerC = point;
	}

	public void setCornerD(Point2 point) {
		cornerD = point;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Frame2)) {
			return false;
		}
		Frame2 f = (Frame2) o;
		// Objects.equals lets a null corner match only a null corner; hashCode uses the same four
		// fields.
		return Objects.equals(cornerA, f.cornerA) && Objects.equals(cornerB, f.cornerB)
				&& Objects.equals(cornerC, f.cornerC) && Objects.equals(cornerD, f.cornerD);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cornerA, cornerB, cornerC, cornerD);
	}
}
