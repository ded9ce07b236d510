package unnamed;

/** Whether the advanced camera renders, and at which level. */
public class Rendering {
	public static boolean enabled = false;
	public static int level = 1;
}
