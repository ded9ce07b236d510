package unnamed;

/** How often the views refresh, in milliseconds. */
public class Timing {
	public static int interval = 40;

	/** The lines that describe the timing: the refresh interval in milliseconds. */
	public java.util.List<String> getDetailLines() {
		return new java.util.ArrayList<>(java.util.List.of(String.valueOf(interval)));
	}
}
