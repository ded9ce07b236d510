package unnamed;

/** The size of the drawing brush, in pixels. */
public class BrushSettings {
	public static int size = 5;
}
