package unnamed;

/**
 * The units that values are shown in.
 */
public class DisplayUnit {
	private final LengthUnit length;
	private final AngleUnit angle;

	public DisplayUnit(LengthUnit length, AngleUnit angle) {
		this.length = length;
		this.angle = angle;
	}
}
