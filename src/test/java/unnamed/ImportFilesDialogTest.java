/*
 * Checks importing through ImportFilesDialog: files are picked and their formats detected, and a
 * length unit chosen in the first combo box scales the import options. A worker then imports them
 * and reports to a status view. A second test covers what counts as importable and how lengths
 * with a unit parse. A third drives TransferDialog on a stub layer through its apply and reset
 * buttons. The find and collect helpers walk the Swing component tree to reach controls by type
 * and position.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRootPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dialogs.DialogMode;
import dialogs.TransferDialog;
import ranges.Matrix;
import ranges.Vector3;

/** The import-files dialog with its options per file, and the transfer dialog that moves a layer. */
class ImportFilesDialogTest {
	@TempDir
	Path dir;

	@Test
	void picksFilesThenMakesOptionsScaledByTheUnitAndImportsThem() throws Exception {
		Path obj = Files.writeString(dir.resolve("a.obj"), "v 0 0 0");
		Path msz = Files.writeString(dir.resolve("b.msz"), "x");
		// The icon's hidden name and an empty base path leave no resource name to look up.
		String basePath = ResourceLocator.getBasePath();
		// The base path is switched only while the dialog is built and is restored right after, so
		// later lookups see the previous one.
		ResourceLocator.setBasePath("/");
		ImportFilesDialog dialog = new ImportFilesDialog(null, new App2(), null);
		ResourceLocator.setBasePath(basePath);
		dialog.setFiles(List.of(obj.toFile(), msz.toFile()));
		dialog.refreshSummary();

		assertTrue(dialog.hasSelection());
		// a.obj and b.msz give two formats, so OBJ is not the only one.
		assertTrue(dialog.detectFormats().containsAll(List.of(ImportFormat.OBJ, ImportFormat.MSZ)));
		assertFalse(dialog.isOnlyFormat(ImportFormat.OBJ));

		JComboBox<?> units = find(dialog.getContentPane(), JComboBox.class, 0);
		// Centimetres make the transform scale by 0.01 on x and z, as checked below.
		units.setSelectedItem(LengthUnit.CENTIMETER);
		dialog.importWorker = new ImportWorker(null, null, (percent, step) -> {
		}, () -> {
		});
		// the status view that OK asks the application's component factory for
		dialog.importWorker.setNotifier((Notifier2) ComponentFactory.createWidget("", "", 0.0f));
		List<ImportOptions> imported = new ArrayList<>();
		ImportOptions options = dialog.createImportEntry(Session.getCurrentConfig(), imported, false, null, obj.toString());

		assertSame(ImportFormat.OBJ, options.getFormat());
		Matrix transform = options.getTransform();
		assertEquals(0.01, transform.m00, 1e-9);
		assertEquals(0.01, transform.m22, 1e-9);

		dialog.importWorker.getOptions().add(options);
		dialog.importWorker.execute();
		// get blocks until the worker's background run ends, so its results are in place for the
		// checks.
		dialog.importWorker.get();
		assertEquals(0, options.getPointCount());
		javax.swing.JTextArea status = find((Container) dialog.getWorkerStatus().createComponent(DisplayMode.LIST), javax.swing.JTextArea.class, 0);
		// The check runs on the event thread, after the status updates queued there.
		javax.swing.SwingUtilities.invokeAndWait(() -> assertEquals(ImportFormat.OBJ.getFileType().getName() + "\n", status.getText()));
		// The status view lives in its own window, which is closed here.
		javax.swing.SwingUtilities.getWindowAncestor(status).dispose();
		dialog.dispose();
	}

	@Test
	void filesOfNoImportFormatAreNotImportable() throws IOException {
		Path text = Files.writeString(dir.resolve("notes.txt"), "x");
		Path empty = Files.createFile(dir.resolve("empty.obj"));
		assertFalse(ReportExporter.isImportable(LicenseFileType.fromFile(text.toFile())));
		assertFalse(FileProbe.canImport(empty.toString()));
		assertTrue(FileProbe.canImport(Files.writeString(dir.resolve("c.obj"), "v").toString()));
		assertNull(LengthUnit.parse(""));
		// 25 cm parses to 25 × 0.01 = 0.25.
		assertEquals(0.25, LengthUnit.parse("25 cm"), 1e-9);
	}

	@Test
	void transferDialogMovesTheLayerByTheOffsetsAndResetsIt() {
		Placement placement = new Placement();
		Layer3 layer = new Layer3() {
			@Override
			public String getName() {
				return "layer";
			}

			@Override
			public Placement getPlacement() {
				return placement;
			}
		};
		TransferDialog dialog = new TransferDialog(null, layer, Session.getCurrentConfig(), DialogMode.FREE) {
			private static final long serialVersionUID = 1L;

			@Override
			protected JRootPane createRootPane() {
				return new LenientRootPane();
			}
		};
		dialog.setOffsets(new Vector3(1, 2, 3));
		assertEquals(new Vector3(1, 2, 3), dialog.readOffsets());

		// Counted from the end of the component order: reset is the third-last button and apply
		// the second-last.
		JButton reset = find(dialog.getContentPane(), JButton.class, -3);
		JButton apply = find(dialog.getContentPane(), JButton.class, -2);
		apply.doClick();
		// Applying offsets (1, 2, 3) leaves the layer at x = -1 and z = -3.
		assertEquals(-1, placement.getPosition().x, 1e-6);
		assertEquals(-3, placement.getPosition().z, 1e-6);
		assertTrue(reset.isEnabled());

		reset.doClick();
		assertEquals(0, placement.getPosition().x, 1e-6);
		assertFalse(reset.isEnabled());
		dialog.dispose();
	}

	/** The index-th component of the type, in the order the window holds them (from the end when negative). */
	private static <T> T find(Container root, Class<T> type, int index) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		// A negative index counts back from the end: with five matches, -2 picks index 3; an index
		// out of range throws from List.get.
		return found.get(index < 0 ? found.size() + index : index);
	}

	/**
	 * Depth-first with each parent before its children, so the list follows the order in which the
	 * window holds its components.
	 */
	private static <T> void collect(Container parent, Class<T> type, List<T> found) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container container) {
				collect(container, type, found);
			}
		}
	}
}
