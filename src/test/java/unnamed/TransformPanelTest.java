/*
 * Drives TransformPanel on a drawing with two selected points and an active feature. Each test
 * sets the preferences' mode, builds a panel, types a slider value into its spinner and calls
 * applyStep, then reads the points back. Setup and teardown write static state in Preferences,
 * Session, Selection and ResourceLocator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ranges.GeoPoint;
import ranges.Vector3;
import ranges.Vector32;

class TransformPanelTest {
	private final App app = new App(null, false);
	private final Selection selection = new Selection();

	@BeforeEach
	void openDrawing() {
		ResourceLocator.setBasePath("icons/"); // the icon names are hidden, and an empty one stops the panel
		app.setDrawing(new Drawing(new LocalFrame(new Vector32(1, 0, 0), new Vector3(1, 0, 0), new Vector3(0, 1, 0))));
		selection.getElements().add(new GeoPoint(2, 0, 0));
		selection.getElements().add(new GeoPoint(0, 3, 0.00004));
		Selection.setActive(selection);
		Session.getInstance().setActiveFeature(new DataObject());
	}

	@AfterEach
	void closeDrawing() {
		// Runs after every test, so a mode or feature left by one test does not reach the next.
		Preferences.getInstance().transformMode = TransformMode.DEFAULT;
		Session.getInstance().setActiveFeature(null);
		ResourceLocator.setBasePath("");
	}

	/**
	 * Finds each child panel of the slider whose first component is a spinner and commits the text
	 * to it as a user entry would. Text the formatter refuses leaves the spinner's value as it
	 * was, which the last test relies on.
	 */
	private static void type(TransformPanel panel, String value) {
		for (Component c : panel.quantityEditor.getSlider().getComponents()) {
			if (c instanceof JPanel valuePanel && valuePanel.getComponent(0) instanceof JSpinner spinner) {
				JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
				field.setText(value);
				try {
					field.commitEdit();
				} catch (java.text.ParseException e) {
					// the field refuses it, as it would the user's entry
				}
			}
		}
	}

	private GeoPoint point(int i) {
		return selection.getElements().get(i);
	}

	@Test
	void aStepMovesTheSelectionAlongTheFrameAxisByTheSliderValue() {
		Preferences.getInstance().transformMode = TransformMode.TRANSLATE;
		TransformPanel panel = new TransformPanel(app, "", 1, 1, TransformMode.TRANSLATE);
		AtomicInteger steps = new AtomicInteger();
		panel.addStepListener(e -> steps.incrementAndGet());
		type(panel, "2.5");
		// Step +1 at 2.5 moves the first point from x = 2 to 2 − 2.5 = −0.5 and the second from x
		// = 0 to −2.5. Step −1 then moves the first one back.
		panel.applyStep(1);
		assertEquals(new GeoPoint(-0.5, 0, 0), point(0));
		assertEquals(new GeoPoint(-2.5, 3, 0), point(1), "rounded to the preferences' precision");
		panel.applyStep(-1);
		assertEquals(new GeoPoint(2, 0, 0), point(0));
		assertEquals(2, steps.get());
	}

	@Test
	void aRotatingPanelTurnsTheSelectionAboutTheAxisThroughTheFrameOrigin() {
		Preferences.getInstance().transformMode = TransformMode.ROTATE;
		TransformPanel panel = new TransformPanel(app, "", 1, 1, TransformMode.ROTATE);
		type(panel, "0.1");
		// Thirty-one steps of −1 at 0.1 each turn by 3.1 rad, and 3 × cos 3.1 ≈ −2.997, which is
		// within 0.01 of −3.
		for (int i = 0; i < 31; i++) {
			panel.applyStep(-1);
		}
		assertEquals(2, point(0).x, 1e-9, "on the axis");
		assertEquals(-3, point(1).y, 0.01, "turned by 3.1 rad");
	}

	@Test
	void nothingMovesWithoutAModeAFeatureOrASelection() {
		TransformPanel panel = new TransformPanel(app, "", 1, 1, TransformMode.TRANSLATE);
		// This step runs before the test sets the preferences' mode to TRANSLATE.
		panel.applyStep(1);
		Preferences.getInstance().transformMode = TransformMode.TRANSLATE;
		Session.getInstance().setActiveFeature(null);
		panel.applyStep(1);
		Selection.setActive(null);
		panel.applyStep(1);
		assertEquals(new GeoPoint(2, 0, 0), point(0));
		type(panel, "nonsense");
		assertEquals(1.0, panel.getValue(), "a wrong entry keeps the value");
	}
}
