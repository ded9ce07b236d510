package unnamed;

import java.util.Arrays;
import java.util.List;

import options.Param;

/** The calibration of the view: its value, factor and intensity, and how scrolling scales it. */
public class Calibration {
	private static double calibration = 1.0;
	private static double factor = 1.0;
	private static double intensity = Defaults.defaultIntensity();
	private static double scrollSteps;
	private static ScaleMode scaleMode = ScaleMode.MANUAL;

	private Calibration() {
	}

	public static String getTitle() {
		return Labels.get("calibration");
	}

	/** The calibration value and factor, as settings. */
	public static List<Param> getParams() {
		return Arrays.asList(new Param(Labels.get("calibration"), 0.001, 1000, () -> calibration, v -> calibration = v),
				new Param(Labels.get("factor"), 1, 100, () -> factor, v -> factor = v));
	}

	public static double getCalibration() {
		return calibration;
	}

	public static double getFactor() {
		return factor;
	}

	public static void setIntensity(double value) {
		intensity = value;
	}

	public static double getIntensity() {
		return intensity;
	}

	/** The scroll steps; 0 when none were set, negative for a reversed direction. */
	public static double getScrollSteps() {
		return scrollSteps;
	}

	public static void setScrollSteps(int steps) {
		scrollSteps = steps;
	}

	public static ScaleMode getScaleMode() {
		return scaleMode;
	}

	public static void setScaleMode(ScaleMode mode) {
		scaleMode = mode;
	}
}
