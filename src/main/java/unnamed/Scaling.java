package unnamed;

import java.util.Collections;
import java.util.List;

import options.Param;

/** The scale that the view draws at. */
public class Scaling {
	private static double scale = 1.0;

	private Scaling() {
	}

	public static String getTitle() {
		return Labels.get("scaling");
	}

	/** The scale, as a setting. */
	public static List<Param> getParams() {
		return Collections.singletonList(new Param(Labels.get("scale"), 0.01, 100, () -> scale, v -> scale = v));
	}
}
