/*
 * Runs a detailed report export over a group holding two line polygons, one of them hidden, and
 * checks that only the shown line reaches the lines file. An application instance is created for
 * the export and cleared again after each test through reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranges.Matrix;
import ranges.Point3;

class ReportExporterTest {
	@TempDir
	Path dir;

	/** The test leaves no application behind, as the other tests expect. */
	@AfterEach
	void noApplication() throws Exception {
		// Writing null into the static field undoes the App made in the test. setAccessible lets
		// the test write the field whatever its declared access.
		java.lang.reflect.Field instance = App.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A line of the data tree from (0, 0, 0) to (1, 0, 0). */
	private record Line(String getName, DataObject getParent, boolean isHidden) implements Polygon {
		public List<? extends Tuple3f> getVertices(boolean world) {
			return List.of(new Point3(0, 0, 0), new Point3(1, 0, 0));
		}

		public String getDescription() {
			return "";
		}

		public boolean isClosed() {
			return false;
		}

		public float getLineWidth(boolean world) {
			return 1;
		}

		/**
		 * Both appendLines overloads add nothing, so this polygon contributes no text through
		 * them.
		 */
		public void appendLines(List<String> lines, int depth, Feature2 root, ArrayList<Color> colors, Matrix matrix) {
		}

		public void appendLines(List<String> lines, int depth, Feature2 root, Matrix matrix, String unit, boolean prefix) {
		}
	}

	@Test
	void aDetailedExportWritesTheShownLinesToTheLinesFile() throws Exception {
		// Creates the application the export runs within. The AfterEach method clears it again.
		new App(null, false);
		DataObject group = new DataObject("group");
		group.addChild(new Line("shown", group, false));
		group.addChild(new Line("hidden", group, true));
		assertTrue(ReportExporter.exportDetailed(dir.resolve("report.txt").toFile(), group, null, false));
		// the lines file takes the report's name without its extension (its own suffix is hidden)
		List<String> names = Files.readAllLines(dir.resolve("report")).stream()
				.filter(l -> l.equals("shown\t1") || l.equals("hidden\t1")).toList();
		// The filter keeps only lines of the form name, tab, 1. The hidden line is absent and
		// isHidden is its only difference from the shown one, so the export skipped it for that
		// flag.
		assertEquals(List.of("shown\t1"), names);
	}
}
