package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The main window's file filters are made from hidden extensions, which its class refuses while it loads; these tests
 * drive the controller and the clock that its toolbar and timeline run on.
 */
class MainWindow2Test {
	@Test
	void archiveExportKeepsFilesAndRecordsForTheImport() throws Exception {
		FocusHub controller = new FocusHub(null);
		controller.addPath("/data/a.log");
		controller.addPath("/data/b.log");
		controller.addPath("/data/a.log");
		assertTrue(controller.loadModel(new ModelReader(new ByteArrayInputStream(
				"[{name = Anna, city = Oslo}, {name = Bert}]".getBytes(StandardCharsets.UTF_8))), null));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		controller.writeArchive(new DataWriter(bytes), "archive", "two files", null, false, null, null);

		FocusHub imported = new FocusHub(null);
		imported.readArchive(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(controller.getFiles(), imported.getFiles());
		assertEquals(controller.getModelGridModel().getArchive().getRecords(),
				imported.getModelGridModel().getArchive().getRecords());

		byte[] cut = java.util.Arrays.copyOf(bytes.toByteArray(), bytes.size() - 3);
		assertThrows(EOFException.class, () -> new FocusHub(null).readArchive(new DataInputStream(new ByteArrayInputStream(cut))));
	}

	@Test
	void importRefusesAFileOfAnotherKind() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BooleanFormatter.writeMarker(new DataWriter(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertThrows(IOException.class, () -> BooleanFormatter.readMark(in, BooleanFormatter.SETTINGS_MARK));
	}

	private static ValueListener2 clock(Calendar start, Calendar end) {
		ValueListener2 clock = new ValueListener2(1000);
		clock.setStartDate(start.getTime());
		clock.setEndTime(end);
		clock.setCurrentTime(start.getTime());
		clock.setModeOn(true);
		return clock;
	}

	@Test
	void clockRunsAtItsRateAndWrapsOnlyWhenReset() {
		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, 3);
		ValueListener2 clock = clock(start, end);
		clock.unitChanged(TimeUnit2.MINUTES);
		clock.valueChanged(2);
		clock.run();
		assertEquals(start.getTimeInMillis() + 120_000, clock.getCurrentDate().getTimeInMillis());
		clock.run();
		// past the end without reset: it stops there
		assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
		clock.run();
		assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());

		clock.setModeOn(true);
		clock.setReset(true);
		clock.run();
		assertEquals(start.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
		clock.setDirection(Direction.BACKWARD);
		clock.run();
		// before the start with reset: on from the end
		assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());

		clock.setModeOn(false);
		clock.run();
		assertEquals(end.getTimeInMillis(), clock.getCurrentDate().getTimeInMillis());
		assertFalse(end.before(clock.getCurrentDate()));
	}
}
