package unnamed;

/**
 * The size in pixels of the view that a pointer event happened in.
 */
public class Viewport {
	public final int width;
	public final int height;
	/** Whether the pointer moves (drags) rather than turns */
	public boolean moving;

	public Viewport(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
