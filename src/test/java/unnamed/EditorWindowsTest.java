/*
 * Drives the program's Swing editor windows and dialogs as a user would, then checks what they
 * wrote into the model (shapes of a DataItem, tracks and sheets of a Document3, the item of a
 * Group2) or onto disk. Windows are built and used inside SwingUtilities.invokeAndWait, so they
 * live on the event thread, and an assertion failing there reaches JUnit wrapped in an
 * InvocationTargetException. The helpers find and all walk the component tree depth-first, and
 * most tests pick fields and buttons by their index in the result of all, so they depend on the
 * order in which each window adds its components. Tests that null static settings put the saved
 * value back in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.CRC32C;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ranges.Matrix;

class EditorWindowsTest {
	/**
	 * Runs once before any test of the class, so every window built below looks its icons up under
	 * this path.
	 */
	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() {
		// the hidden icon folder and name are "", which the resource lookup can't take
		ResourceLocator.setBasePath("/icons/");
	}

	/**
	 * Returns the first component, in depth-first pre-order, that is an instance of type
	 * (subclasses included) and passes test, or null when none does; a matching container is
	 * returned before anything inside it is looked at.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test((T) c)) {
				return (T) c;
			}
			// Every Swing JComponent is a Container, so the walk also descends into buttons,
			// fields and tables, not only panels.
			if (c instanceof Container child) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		// Most callers use the result straight away, so a window without a match fails with a
		// NullPointerException rather than an assertion message.
		return null;
	}

	/**
	 * Unlike find, matches the exact class, so a subclass such as JFormattedTextField is not
	 * counted among JTextField; the list keeps pre-order, each component before its own children,
	 * which is what gives the button and field indexes used below.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (c.getClass() == type) {
				found.add((T) c);
			}
			if (c instanceof Container child) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** An E57 file of 1024-byte pages whose XML section lists two scans. */
	static byte[] e57() {
		// Two vectorChild entries under data3D: the first, named a, carries a pose with
		// translation 1, 2, 3; the second, b, has none.
		byte[] xml = ("<e57Root><data3D><vectorChild><name>a</name><pose><translation><x>1</x><y>2</y><z>3</z>"
				+ "</translation></pose></vectorChild><vectorChild><name>b</name></vectorChild></data3D></e57Root>")
				.getBytes(StandardCharsets.UTF_8);
		ByteBuffer page = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		page.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0);
		// The header so far takes 8 + 4 + 4 + 4 × 8 = 48 bytes, so the XML starts at byte 48 and
		// must end before byte 1020, where the checksum goes, or it would be partly overwritten.
		page.putLong(1024).putLong(48).putLong(xml.length).putLong(1024).put(xml);
		CRC32C crc = new CRC32C();
		// The CRC32C covers bytes 0 to 1019, everything but the last four.
		crc.update(page.array(), 0, 1020);
		// Only the checksum is stored big-endian; the absolute putInt writes at byte 1020 without
		// moving the position, and the cast keeps the low 32 bits of the long that getValue
		// returns.
		page.order(ByteOrder.BIG_ENDIAN).putInt(1020, (int) crc.getValue());
		// Each call builds a new, byte-for-byte identical array, so the file can be compared with
		// a fresh copy.
		return page.array();
	}

	@Test
	void transformWriterLeavesAScanFileWithoutItsHiddenCaptureNodeAsItWas(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("scan.e57");
		Files.write(file, e57());
		Matrix transform = new Matrix();
		transform.setIdentity();
		transform.setTranslation(new org.jogamp.vecmath.Vector3d(0.1, 0.2, 0.3));
		// saveTransform returns false for this file, and the next two checks show it wrote
		// nothing: the bytes equal a freshly built fixture and the reader still lists both scans.
		assertFalse(new ShapeDocumentWriter(file).saveTransform(transform));
		assertArrayEquals(e57(), Files.readAllBytes(file));
		assertEquals(2, ScanReader.read(file, false).getScans().size());
	}

	@Test
	void ppPanelShowsTheGeoMarkerPosition() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PP panel = new PP();
			GeoMarkerPanel marker = find(panel, GeoMarkerPanel.class, p -> true);
			assertNotNull(marker);
			assertEquals("500480.123", find(marker, JTextField.class, f -> true).getText());
		});
	}

	@Test
	void shapeTableAddsAndRenamesShapesOfTheItem() throws Exception {
		DataItem item = new DataItem();
		item.addShape(new Shape("first"));
		item.addShape(new Shape("second"));
		SwingUtilities.invokeAndWait(() -> {
			ItemEditDialog2 dialog = new ItemEditDialog2(item, null);
			// The model of the first JXTable is cast to ItemTable, so the rename and the row count
			// go through the program's model rather than the view.
			ItemTable table = (ItemTable) find(dialog.getContentPane(), org.jdesktop.swingx.JXTable.class, t -> true).getModel();
			assertEquals(2, table.getRowCount());
			// A rename set through the model needs no cell editor, so it is applied without
			// stopCellEditing.
			table.setValueAt("renamed", 0, ShapeColumn.nameColumn.getIndex());
			// The button whose text equals " " adds a row; a button with null text met earlier in
			// the walk would throw here.
			find(dialog.getContentPane(), JButton.class, b -> b.getText().equals(" ")).doClick();
			// JTable.getCellEditor returns null when no cell is being edited, so this relies on
			// the add having started an edit on the new row; stopping it commits that edit before
			// save reads the rows.
			table.getTable().getCellEditor().stopCellEditing();
			dialog.save();
			// Two shapes plus the added one, which save names "3".
			assertEquals(3, item.getShapeCount());
			assertEquals("renamed", item.getShape(0).getName());
			assertEquals("3", item.getShape(2).getName());
			assertEquals(true, dialog.isConfirmed());
		});
	}

	@Test
	void shapeTableRemovesTheShapeOfTheRemovedRow() throws Exception {
		DataItem item = new DataItem();
		item.addShape(new Shape("first"));
		item.addShape(new Shape("second"));
		item.addShape(new Shape("third"));
		SwingUtilities.invokeAndWait(() -> {
			ItemEditDialog2 dialog = new ItemEditDialog2(item, null);
			// Remove acts on the selected row, so row 0 is selected first.
			find(dialog.getContentPane(), org.jdesktop.swingx.JXTable.class, t -> true).setRowSelectionInterval(0, 0);
			// Remove, Add, Cancel, OK
			List<JButton> buttons = all(dialog.getContentPane(), JButton.class);
			// Remove takes the selected row out, then OK at index 3 writes the rows back to the
			// item.
			buttons.get(0).doClick();
			buttons.get(3).doClick();
			assertEquals(List.of("second", "third"), item.getShapes().stream().map(Shape::getName).toList());
		});
	}

	@Test
	void sortedShapeTableRemovesAndNamesTheRowsShownSelected() throws Exception {
		DataItem item = new DataItem();
		item.addShape(new Shape("c"));
		item.addShape(new Shape("a"));
		item.addShape(new Shape("b"));
		SwingUtilities.invokeAndWait(() -> {
			ItemEditDialog2 dialog = new ItemEditDialog2(item, null);
			org.jdesktop.swingx.JXTable table = find(dialog.getContentPane(), org.jdesktop.swingx.JXTable.class, t -> true);
			// sorted by name, the first row shows a
			table.toggleSortOrder(ShapeColumn.nameColumn.getIndex());
			table.setRowSelectionInterval(0, 0);
			List<JButton> buttons = all(dialog.getContentPane(), JButton.class);
			// Remove drops a, the shape behind the selected view row, not the item's first shape
			// c, leaving c, b.
			buttons.get(0).doClick();
			// the added shape, shown first, gets the default name
			buttons.get(1).doClick();
			// The edit started by the add must be committed before OK, at index 3, saves the rows.
			table.getCellEditor().stopCellEditing();
			buttons.get(3).doClick();
			// The item keeps model order: c and b survive and the added shape, named "1", comes
			// last, though the sorted view showed it first.
			assertEquals(List.of("c", "b", "1"), item.getShapes().stream().map(Shape::getName).toList());
		});
	}

	@Test
	void removeStateKeepsFixedShapesAndNoSelection() {
		DataItem item = new DataItem();
		Shape fixed = new Shape("fixed");
		fixed.editable = false;
		item.addShape(fixed);
		item.addShape(new Shape("free"));
		// -1 means no selected row and disables removal; the shape marked not editable at 0 gives
		// READ_ONLY; the free shape at 1 gives ENABLED, and so does 2, one past the last shape.
		assertEquals(ActionState.DISABLED, item.getRemoveState(-1));
		assertEquals(ActionState.READ_ONLY, item.getRemoveState(0));
		assertEquals(ActionState.ENABLED, item.getRemoveState(1));
		assertEquals(ActionState.ENABLED, item.getRemoveState(2));
	}

	@Test
	void trackEditorAddsWaypointsAndSavesANewTrack() throws Exception {
		Document3 project = new Document3();
		SwingUtilities.invokeAndWait(() -> {
			TrackEditorFrame frame = new TrackEditorFrame(project, null);
			// Field 0 takes the track name, fields 1 to 5 one waypoint's five values and field 6
			// its note; button 0 adds a waypoint and button 1 saves the track.
			List<JTextField> fields = all(frame.getContentPane(), JTextField.class);
			List<JButton> buttons = all(frame.getContentPane(), JButton.class);
			for (String[] values : new String[][] { { "1", "2", "3", "90", "1.5" }, { "4", "5", "6", "0", "2" } }) {
				for (int i = 0; i < 5; i++) {
					fields.get(i == 4 ? 5 : i + 1).setText(values[i]);
				}
				fields.get(6).setText("note");
				buttons.get(0).doClick();
			}
			fields.get(0).setText("track");
			buttons.get(1).doClick();
			assertEquals(2, frame.table.getRowCount());
			// Row 0's column 6 shows the entered 1.5 with an " s" unit.
			assertEquals("1.5 s", frame.table.getValueAt(0, 6));
			frame.dispose();
		});
		// Checked after invokeAndWait has returned: save made the new track the project's first.
		Group track = project.getTracks().get(0);
		assertEquals("track", track.getName());
		assertEquals(2, track.getEntries().size());
		// The entered 90 degrees is stored as π / 2 radians.
		assertEquals(Math.PI / 2, track.getEntries().get(0).getRotation(), 1e-6);
		// The second waypoint's 2 s is stored as 2000 ms, and its index is 2, counting from 1.
		assertEquals(2000, track.getEntries().get(1).getTime());
		assertEquals(2, track.getEntries().get(1).getIndex());
	}

	@Test
	void entryEditorSavesItsTextAndChosenDate() throws Exception {
		Group2 ledger = new Group2(0, null);
		// A one-element array lets the lambdas, which can only capture effectively final locals,
		// share the frame built on the event thread.
		EntryEditorFrame[] frame = new EntryEditorFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new EntryEditorFrame(new Document3(), ledger);
			all(frame[0].getContentPane(), JTextField.class).get(0).setText("entry");
		});
		// the date dialog is modal: its button returns once the dialog is closed
		SwingUtilities.invokeLater(() -> all(frame[0].getContentPane(), JButton.class).get(0).doClick());
		// Disposing the returned dialog on the event thread closes it, so the queued click returns
		// before the next step runs.
		DateTimeDialog dialog = LicenceDialogsTest.awaitShowing(DateTimeDialog.class);
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(() -> {
			// Button 1 saves the text and the date taken from the dialog into the ledger's item.
			all(frame[0].getContentPane(), JButton.class).get(1).doClick();
			frame[0].dispose();
		});
		assertEquals(Group2.ENTRY, ledger.getKind());
		LedgerEntry entry = (LedgerEntry) ledger.getItem();
		assertEquals("entry", entry.getName());
		assertEquals(dialog.getDate(), entry.getStartCalendar().getTime());
	}

	@Test
	void entryEditorSavesItsTextWithoutAChosenDate() throws Exception {
		Group2 ledger = new Group2(0, null);
		SwingUtilities.invokeAndWait(() -> {
			EntryEditorFrame frame = new EntryEditorFrame(new Document3(), ledger);
			all(frame.getContentPane(), JTextField.class).get(0).setText("entry");
			all(frame.getContentPane(), JButton.class).get(1).doClick();
			frame.dispose();
		});
		assertEquals("entry", ((LedgerEntry) ledger.getItem()).getName());
	}

	@Test
	void entryListWithoutSettingsShowsAGroupWithoutRecordsAsAnEmptyTable() throws Exception {
		// The static settings are kept and nulled so the frame is built with none; finally
		// restores them for the tests that follow.
		Settings6[] settings = EntryListFrame.getSettings();
		EntryListFrame.setSettings(null);
		try {
			SwingUtilities.invokeAndWait(() -> {
				Document3 document = new Document3();
				EntryListFrame frame = new EntryListFrame(document, new Group(document, 1, ""));
				assertEquals(0, find(frame.getContentPane(), javax.swing.JTable.class, t -> true).getRowCount());
				frame.dispose();
			});
		} finally {
			EntryListFrame.setSettings(settings);
		}
	}

	@Test
	void theEditorStartersDisposeTheirWindowOnceOkCancelOrCloseHidesIt() throws Exception {
		// Each starter runs on the event thread; its window is the first showing one not listed
		// before it ran, and get throws if it opened none.
		for (Runnable start : new Runnable[] { new AppStarter2(), new StartupTask2(), new EditorStarter(),
				new EntryListLauncher() }) {
			List<Window> before = Arrays.asList(Window.getWindows());
			SwingUtilities.invokeAndWait(start);
			Window window = Arrays.stream(Window.getWindows()).filter(w -> !before.contains(w) && w.isShowing())
					.findFirst().get();
			SwingUtilities.invokeAndWait(() -> window.setVisible(false));
			// An empty invokeAndWait returns only after everything queued before it has run, so
			// work posted while hiding is done before the check.
			SwingUtilities.invokeAndWait(() -> { });
			// A window that is no longer displayable has been disposed; the message names the
			// starter that failed.
			assertFalse(window.isDisplayable(), start.getClass().getSimpleName());
		}
	}

	@Test
	void sheetEditorRecordsAnObjectsMoveAndPutsTheSceneBack() throws Exception {
		Document3 document = new Document3();
		DataItem moved = new DataItem("a");
		document.getLayers().add(moved);
		document.getLayers().add(new DataItem("b"));
		DataObject group = new DataObject("g");
		document.getLayers().add(group);
		// addItem puts a under the group g in the model.
		document.getModel().addItem(moved, group, null);
		SwingUtilities.invokeAndWait(() -> {
			SheetEditorFrame frame = new SheetEditorFrame(document, null);
			all(frame.getContentPane(), javax.swing.JComboBox.class).get(0).setSelectedItem("a");
			// the layout button, with nothing selected in the model, leaves the object in its group
			all(frame.getContentPane(), JButton.class).get(0).doClick();
			assertEquals(List.of(moved), DataObject.childrenOf(group));
			// The object is turned a quarter turn about X and moved to 1, 2, 3 before its pose is
			// recorded.
			moved.getMatrix().rotX((float) (Math.PI / 2));
			moved.getMatrix().setTranslation(new org.jogamp.vecmath.Vector3f(1, 2, 3));
			List<JTextField> fields = all(frame.getContentPane(), JTextField.class);
			// Field 1 takes 2, shown in the table as "2 ms", and field 2 the note.
			fields.get(1).setText("2");
			fields.get(2).setText("note");
			List<JButton> buttons = all(frame.getContentPane(), JButton.class);
			// Button 2 records a row; its column 4 shows the rotation in degrees, 90 for the
			// quarter turn.
			buttons.get(2).doClick();
			assertEquals(90.0, (Double) frame.table.getValueAt(0, 4), 1e-4);
			assertEquals("2 ms", frame.table.getValueAt(0, 6));
			// Button 3 is OK, which writes the records into a new sheet.
			buttons.get(3).doClick();
			frame.dispose();
		});
		Record2 record = document.getSheets().get(0).getRecords().get(0);
		// The record keeps z = 3 and the rotation in radians, π / 2, though the table showed
		// degrees.
		assertEquals(3, record.getPosition().z, 1e-6);
		assertEquals(Math.PI / 2, record.getRotation(), 1e-6);
		assertEquals(1, moved.getMatrix().m00, 1e-6);
		// The translation's x is back to 0 from the 1 set above, so OK put the object's matrix
		// back.
		assertEquals(0, moved.getMatrix().m03, 1e-6);
	}

	@Test
	void sheetEditorKeepsAnExistingSheetOnOk() throws Exception {
		Document3 document = new Document3();
		Group sheet = new Group(document, 1, "sheet");
		document.addGroup(sheet);
		SwingUtilities.invokeAndWait(() -> {
			SheetEditorFrame frame = new SheetEditorFrame(document, sheet);
			all(frame.getContentPane(), JTextField.class).get(0).setText("renamed");
			all(frame.getContentPane(), JButton.class).get(3).doClick();
			frame.dispose();
		});
		// The document still holds exactly the sheet passed in, now renamed, and no copy of it.
		assertEquals(List.of(sheet), document.getSheets());
		assertEquals("renamed", sheet.getName());
	}

	@Test
	void trackEditorWithoutSettingsDeletesItsOnlyWaypoint() throws Exception {
		Settings6[] settings = EntryListFrame.getSettings();
		EntryListFrame.setSettings(null);
		// Windows open now are listed so the finally block disposes only those this test opened.
		List<Window> before = Arrays.asList(Window.getWindows());
		// The flag returned here is set false in finally, once the table has been checked.
		java.util.concurrent.atomic.AtomicBoolean answering = PreferencesTest.answerDialogs(javax.swing.JOptionPane.YES_OPTION);
		try {
			SwingUtilities.invokeAndWait(() -> {
				TrackEditorFrame frame = new TrackEditorFrame(new Document3(), null);
				List<JTextField> fields = all(frame.getContentPane(), JTextField.class);
				String[] values = { "1", "2", "3", "90", "1.5" };
				for (int i = 0; i < 5; i++) {
					fields.get(i == 4 ? 5 : i + 1).setText(values[i]);
				}
				all(frame.getContentPane(), JButton.class).get(0).doClick();
				// the column names are hidden, so the delete column is the last one
				frame.table.changeSelection(0, frame.table.getColumnCount() - 1, false, false);
				for (java.awt.event.MouseListener listener : frame.table.getMouseListeners()) {
					if (listener instanceof RowActionListener) {
						listener.mousePressed(new java.awt.event.MouseEvent(frame.table, java.awt.event.MouseEvent.MOUSE_PRESSED,
								0, 0, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON3));
					}
				}
				assertEquals(0, frame.table.getRowCount());
				assertEquals(0, frame.track.getEntries().size());
			});
		} finally {
			answering.set(false);
			EntryListFrame.setSettings(settings);
			// Disposing every window not listed before, dialogs included, keeps later tests that
			// compare Window.getWindows() lists free of them.
			SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> !before.contains(w))
					.forEach(Window::dispose));
		}
	}
}
