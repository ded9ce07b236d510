package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ranges.Matrix4;

/**
 * The editors that take the main window, opened on the window as {@link MainWindow2Launcher} leaves it (see
 * {@link MainWindow2Test}): the item editor with its link picker, the settings tree, the sequence editor and the item
 * placement editor.
 */
class ItemEditingTest {
	static MainWindow2 window;

	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() throws Exception {
		ResourceLocator.setBasePath("/icons/");
		window = MainWindow2Test.launch();
	}

	@AfterAll
	static void close() throws Exception {
		MainWindow2Test.close();
	}

	/** The window that the action opened, of the type. */
	static <T extends Window> T opened(List<Window> before, Class<T> type) {
		for (Window open : Window.getWindows()) {
			if (type.isInstance(open) && !before.contains(open)) {
				return type.cast(open);
			}
		}
		throw new AssertionError(type);
	}

	static Item2 item(Group2 group, Document3 document, String name, long duration) {
		Item2 item = new Item2(group, document);
		item.setName(name);
		item.setLayer(new DataItem("layer-" + name));
		item.setGroup(new Group(document, 1, "preset"));
		item.setDuration(duration);
		return item;
	}

	@Test
	void selectorListsLinkedEntriesAndLinksTheChosenOne() throws Exception {
		Document3 document = window.getController();
		Group2 group = new Group2(0, null);
		Item2 entry = item(group, document, "a", 1000);
		Item2 linked = item(group, document, "b", 2000);
		Item2 other = item(group, document, "c", 3000);
		group.addItems(List.of(entry, linked, other));
		entry.addMembership(linked);
		SwingUtilities.invokeAndWait(() -> {
			List<Window> before = List.of(Window.getWindows());
			TreeActions.openItemDialog(window, entry);
			ItemDialog editor = opened(before, ItemDialog.class);
			// the item editor makes the picker of its links
			SelectorFrame frame = opened(before, SelectorFrame.class);
			assertEquals(1, frame.table.getRowCount());
			assertEquals("layer-b", frame.table.getValueAt(0, 2));
			assertEquals(2000L, frame.table.getValueAt(0, 4));
			JComboBox<?> choice = EditorWindowsTest.find(frame.getContentPane(), JComboBox.class, c -> true);
			// the group's other entries, without the frame's own
			assertEquals(2, choice.getItemCount());
			choice.setSelectedItem("c");
			List<JButton> buttons = EditorWindowsTest.all(frame.getContentPane(), JButton.class);
			buttons.get(1).doClick();
			assertEquals(2, frame.table.getRowCount());
			assertSame(other, frame.getEntries().get(1));
			buttons.get(2).doClick();
			frame.dispose();
			editor.dispose();
		});
		assertTrue(entry.getMemberships().contains(other));
		assertTrue(other.getMembers().contains(entry));
	}

	@Test
	void checkClickMovesTheGroupToTheClickedElementAndBack() throws Exception {
		Group2 group = new Group2(0, null);
		ToggleSetting first = new ToggleSetting("first");
		ToggleSetting second = new ToggleSetting("second");
		first.attach(group);
		group.add(first);
		// the document's settings tree: a locked group row and its elements
		LockedSetting groupRow = new LockedSetting("group");
		groupRow.getChildren().addAll(List.of(first, second));
		window.getController().getItems().add(groupRow);
		SwingUtilities.invokeAndWait(() -> {
			List<Window> before = List.of(Window.getWindows());
			TreeActions.chooseParent(window, group);
			EditorWindow tree = opened(before, EditorWindow.class);
			JXTreeTable table = tree.getTable();
			MouseListener handler = java.util.Arrays.stream(table.getMouseListeners())
					.filter(TreeTableMouseHandler.class::isInstance).findFirst().get();
			// a press below the rows, where the table's own handler has cleared the selection, changes nothing
			table.clearSelection();
			handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 200, 1, false, MouseEvent.BUTTON1));
			assertSame(first, group.getParent());
			assertEquals(true, table.getValueAt(1, 1));
			table.changeSelection(2, 1, false, false);
			handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertSame(second, group.getParent());
			assertEquals(List.of(group), second.getGroups());
			assertTrue(first.getGroups().isEmpty());
			assertEquals(false, table.getValueAt(1, 1));
			// a second click on the checked element takes the group out again
			handler.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(null, group.getParent());
			assertTrue(second.getGroups().isEmpty());
			window.getController().getItems().remove(groupRow);
			tree.dispose();
		});
	}

	@Test
	void duplicatingANodeInsertsASelectedCopyWithCopiesOfItsItems() {
		FocusHub controller = new FocusHub(null);
		Group2 group = new Group2(controller, "1", "g", 0L, translation(0, 0, 0));
		Item2 first = item(group, controller, "a", 1000);
		group.addItems(List.of(first, item(group, controller, "b", 2000)));
		controller.addGroup(group);
		TreeActions.duplicateNode(controller, group);
		Group2 copy = controller.getGroupList().get(1);
		assertSame(copy, controller.getSelectedGroup());
		assertEquals("g", copy.getName());
		assertEquals(2, copy.getItems().size());
		Item2 copied = (Item2) copy.getItems().get(0);
		assertEquals("a", copied.getName());
		assertSame(copy, copied.getParent());
		assertTrue(copied != first);
	}

	@Test
	void deletingANodeDropsItsItemsLinks() {
		Document3 document = new Document3();
		Group2 group = new Group2(document, "1", "g", 0L, translation(0, 0, 0));
		Group2 other = new Group2(document, "2", "h", 0L, translation(0, 0, 0));
		Item2 entry = item(group, document, "a", 1000);
		Item2 linked = item(other, document, "b", 1000);
		group.addItems(List.of(entry));
		other.addItems(List.of(linked));
		document.addGroup(group);
		document.addGroup(other);
		linked.addMembership(entry);
		linked.commitMemberships();
		assertEquals(List.of(other), document.findChildren(group));
		document.deleteNode(group);
		assertEquals(List.of(other), document.getGroupList());
		assertTrue(linked.getMemberships().isEmpty());
		assertTrue(document.findChildren(group).isEmpty());
	}

	@Test
	void placementEditorsOffsetFollowsItsOriginAndOkWritesThemIntoTheItem() throws Exception {
		FocusHub controller = window.getController();
		Item2 item = item(new Group2(controller, "1", "g", 0L, translation(0, 0, 0)), controller, "a", 1000);
		item.setPose(translation(1, 2, 3));
		item.setParameters(TransformDialogTest.parameters());
		item.setLayer(new DataObject("layer-a"));
		// the preset group's places in its BorderLayout are hidden (""): taken as none (the centre)
		String[] texts = MainFrame3Test.table(TransformEditorPanel.class, "stringTable");
		texts[15] = texts[10] = texts[3] = null;
		SwingUtilities.invokeAndWait(() -> {
			TransformEditorPanel editor = new TransformEditorPanel(window, item);
			// origin x, y, z, offset x, y, z, then each adjustable value's minimum, maximum and step
			List<JTextField> fields = EditorWindowsTest.all(editor.getContentPane(), JTextField.class);
			fields.get(3).setText("1.5");
			fields.get(0).setText("4");
			assertEquals("4.5", fields.get(3).getText());
			fields.get(1).setText("oops");
			assertEquals("2", fields.get(4).getText());
			fields.get(1).setText("2");
			// the second button of the name group sets the layer's origin to the typed one
			EditorWindowsTest.all(editor.nameGroup, JButton.class).get(1).doClick();
			assertEquals(new ranges.Vector32(4, 2, 3), item.getLayer().getProperties().get("origin"));
			// the pitch's maximum
			fields.get(16).setText("200");
			EditorWindowsTest.all(editor.buttonPanel, JButton.class).get(0).doClick();
			editor.dispose();
		});
		assertEquals(4, item.getPose().m03, 1e-6);
		assertEquals(0.5, item.getLocalOffset().x, 1e-6);
		assertEquals(-180, item.getParameters().pitch.min);
		assertEquals(200, item.getParameters().pitch.max);
	}

	static Matrix4 translation(float x, float y, float z) {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.m03 = x;
		m.m13 = y;
		m.m23 = z;
		return m;
	}

	@Test
	void sequenceEditorsOkMovesTheGroupAndThenItsItems() throws Exception {
		Group2 sequence = new Group2(window.getController(), "1", "s", 0L, translation(10, 0, 0));
		Item2 item = new Item2(sequence, null);
		item.setPose(translation(1, 2, 3));
		sequence.addItems(List.of(item));
		assertEquals("11.0, 2.0, 3.0", item.getLocation().toText());
		SwingUtilities.invokeAndWait(() -> {
			List<Window> before = List.of(Window.getWindows());
			TreeActions.openPropertiesDialog(window, sequence);
			CameraSequencePanel editor = opened(before, CameraSequencePanel.class);
			// the item has no definition: its row shows an empty type
			assertEquals(1, editor.table.getRowCount());
			// its check box shows the position x, y, z after the name field
			EditorWindowsTest.find(editor.getContentPane(), JCheckBox.class, box -> true).doClick();
			List<JTextField> fields = EditorWindowsTest.all(editor.getContentPane(), JTextField.class);
			int name = fields.indexOf(EditorWindowsTest.find(editor.getContentPane(), JTextField.class, f -> "s".equals(f.getText())));
			// a position that is no number: OK says so and moves nothing
			fields.get(name + 1).setText("oops");
			AtomicBoolean answering = PreferencesTest.answerDialogs(JOptionPane.OK_OPTION);
			try {
				editor.okButton.doClick();
			} finally {
				answering.set(false);
			}
			assertEquals("11.0, 2.0, 3.0", item.getLocation().toText());
			fields.get(name + 1).setText("0");
			fields.get(name + 2).setText("5");
			// the sequence type's name is hidden, which SequenceType.valueOf refuses: OK stops once it has moved them
			assertThrows(IllegalArgumentException.class, () -> editor.okButton.doClick());
			editor.dispose();
		});
		assertEquals("1.0, 7.0, 3.0", item.getLocation().toText());
	}

	@Test
	void updatingASequenceKeepsItOnceAndTellsTheViews() {
		FocusHub controller = new FocusHub(null);
		int[] changes = { 0 };
		controller.addModelListener(new ModelListener2() {
			@Override
			public void onGroupChanged(ModelEvent2 me) {
				changes[0]++;
			}
		});
		Group2 sequence = new Group2(controller, "1", "s", 0L, translation(0, 0, 0));
		controller.addGroup(sequence);
		controller.updateGroup(sequence);
		assertEquals(List.of(sequence), controller.getGroupList());
		assertEquals(1, changes[0]);
	}
}
