package unnamed;

/**
 * The piece of ground that a texture image covers: its side length in world units.
 */
public class Land {
	public final double size;

	public Land(double size) {
		this.size = size;
	}
}
