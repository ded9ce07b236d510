package unnamed;

/** A version number: major, minor, patch and build. */
public class Version {
	private final int[] parts;

	public Version(int major, int minor) {
		this(major, minor, 0, 0);
	}

	public Version(int major, int minor, int patch, int build) {
		this.parts = new int[] { major, minor, patch, build };
	}

	@Override
	public String toString() {
		return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
	}
}
