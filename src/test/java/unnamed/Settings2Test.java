/*
 * Checks Settings2's fitting parameters: setting values with or without units, refusing a minimum
 * radius above the maximum, notifying observers, and reporting visibility. The static fields are
 * saved first and restored in finally. A second test checks that SettingsManager's brightness step
 * raises the scale index and the gamma index by one together, and leaves both unchanged at scale
 * index 100.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The fitting parameters (Settings2) and the display preferences (SettingsManager). */
class Settings2Test {
	@Test
	void fittingParametersKeepTheirRanges() {
		// Settings2 keeps these values in static fields, so they are saved here and put back in
		// finally for the other tests.
		double max = Settings2.cylMaxRadius;
		double min = Settings2.cylMinRadius;
		boolean constraint = Settings2.cylEnableRadiusConstraint;
		double ratio = Settings2.fitRatio;
		try {
			Settings2 parameters = new Settings2(null);
			// There is one parameter for each ParamKey constant.
			assertEquals(ParamKey.values().length, parameters.parameters().count());
			// A Quantity in metres sets the maximum radius to 3.0; setValue reports success with
			// true.
			assertTrue(parameters.setValue(ParamKey.CYL_RADIUS_ALLOWED_MAX, new Quantity<>(LengthUnit.METRE, 3.0), false));
			assertEquals(3.0, ((Quantity<?>) parameters.getValue(ParamKey.CYL_RADIUS_ALLOWED_MAX)).doubleValue());
			// a minimum above the maximum is refused, the value stays
			parameters.setValue(ParamKey.CYL_RADIUS_ALLOWED_MIN, 4.0, false);
			assertEquals(min, Settings2.cylMinRadius);
			// a plain number, which has no unit settings
			assertTrue(parameters.setValue(ParamKey.RATIO_TOLERANCE_DELTA_RADIUS, 0.5, false));
			assertEquals(0.5, parameters.getValue(ParamKey.RATIO_TOLERANCE_DELTA_RADIUS));

			List<Object> heard = new ArrayList<>();
			parameters.addObserver(ParamKey.CYL_RADIUS_ALLOWED_MAX, (o, value) -> heard.add(value));
			// Turning the radius constraint off notifies the maximum-radius observer once, with
			// its current value of 3.0.
			parameters.setValue(ParamKey.CYL_ENABLE_RADIUS_CONSTRAINT, Boolean.FALSE, false);
			assertEquals(List.of(3.0), heard);
			// With the constraint off, the maximum radius is reported as DISABLED.
			assertEquals(ActionState.DISABLED, parameters.visibilityOf(ParamKey.CYL_RADIUS_ALLOWED_MAX, null));
			// NAME is read-only: setValue returns false and getValue stays null.
			assertEquals(ActionState.READ_ONLY, parameters.visibilityOf(InfoKey.NAME, null));
			assertFalse(parameters.setValue(InfoKey.NAME, "x", false));
			assertNull(parameters.getValue(InfoKey.NAME));
		} finally {
			Settings2.cylMaxRadius = max;
			Settings2.cylMinRadius = min;
			Settings2.cylEnableRadiusConstraint = constraint;
			Settings2.fitRatio = ratio;
		}
	}

	@Test
	void brightnessStepsMoveGammaAlongAndStopAtTheLimit() {
		// Both levels are static and shared with other tests, so they are saved here and restored
		// in finally.
		float brightness = SettingsManager.brightnessLevel;
		float gamma = SettingsManager.gammaLevel;
		try {
			// Starting from scale index 0 and gamma index 10, one step up gives 1 and 11.
			SettingsManager.brightnessLevel = SettingsManager.indexToScale(0);
			SettingsManager.gammaLevel = SettingsManager.indexToGamma(10);
			SettingsManager.adjustBrightness(true, false);
			assertEquals(1, SettingsManager.scaleToIndex(SettingsManager.brightnessLevel));
			assertEquals(11, SettingsManager.gammaToIndex(SettingsManager.gammaLevel));
			// At scale index 100 the same step changes nothing: the indices stay at 100 and 10.
			SettingsManager.brightnessLevel = SettingsManager.indexToScale(100);
			SettingsManager.gammaLevel = SettingsManager.indexToGamma(10);
			SettingsManager.adjustBrightness(true, false);
			assertEquals(100, SettingsManager.scaleToIndex(SettingsManager.brightnessLevel));
			assertEquals(10, SettingsManager.gammaToIndex(SettingsManager.gammaLevel));
		} finally {
			SettingsManager.brightnessLevel = brightness;
			SettingsManager.gammaLevel = gamma;
		}
	}
}
