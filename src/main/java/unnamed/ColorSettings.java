package unnamed;

/** The name of the colour palette that the views use. */
public class ColorSettings {
	public static String palette = "default";
}
