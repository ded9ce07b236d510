package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ranges.Matrix4;

class ItemEditingTest {
	@BeforeAll
	static void iconsFromAFolderThatHoldsNone() {
		ResourceLocator.setBasePath("/icons/");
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
		Document3 document = new Document3();
		Group2 group = new Group2(0, null);
		Item2 entry = item(group, document, "a", 1000);
		Item2 linked = item(group, document, "b", 2000);
		Item2 other = item(group, document, "c", 3000);
		group.addItems(List.of(entry, linked, other));
		entry.addMembership(linked);
		SwingUtilities.invokeAndWait(() -> {
			SelectorFrame frame = new SelectorFrame("links", document, entry);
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
		// the tree as TreeActions.chooseParent builds it: root, a locked group row, its elements
		SettingNode root = new SettingNode(new Setting(), false, false);
		SettingNode groupRow = new SettingNode(new LockedSetting("group"), false, false);
		root.add(groupRow);
		groupRow.add(new SettingNode(first, true, true));
		groupRow.add(new SettingNode(second, false, true));
		SwingUtilities.invokeAndWait(() -> {
			EditorWindow window = new EditorWindow(null, new DefaultTreeTableModel(root), "parent");
			JXTreeTable table = window.getTable();
			TreeTableMouseHandler handler = new TreeTableMouseHandler(table, group, new FocusHub(null), first, window);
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
			window.dispose();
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
	void placementEditorsOffsetFollowsItsOriginAndValuesRoundTrip() {
		// the origin and offset groups as TransformEditorPanel.buildNameField makes and links them
		javax.swing.JPanel panel = new javax.swing.JPanel();
		java.util.concurrent.atomic.AtomicInteger rows = new java.util.concurrent.atomic.AtomicInteger(1);
		EntryDialog origin = CurrencyUtil.createInputs(panel, "origin", "", translation(1, 2, 3), rows, false);
		origin.reset();
		EntryDialog offset = CurrencyUtil.createInputs(panel, "offset", "", translation(1, 2, 3), rows, true);
		offset.reset();
		origin.link(offset);
		offset.xField.setText("1.5");
		origin.xField.setText("4");
		assertEquals("4.5", offset.xField.getText());
		origin.yField.setText("oops");
		assertEquals("2", offset.yField.getText());
		assertEquals(7, rows.get());
		// the OK button takes the range rows into the item's values
		ComponentValue pitch = new ComponentValue("pitch", -10, 10, 1);
		ValueField field = CurrencyUtil.createField(panel, "pitch", 4, "", "", "", false, true);
		CurrencyUtil.show(pitch, field);
		field.max.setText("20");
		CurrencyUtil.read(field, pitch);
		assertEquals(-10, pitch.min);
		assertEquals(20, pitch.max);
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
	void sequenceItemsFollowTheirGroupsFrame() {
		// as the sequence editor's OK moves the group and then its items
		Group2 sequence = new Group2(new Document3(), "1", "", 0L, translation(10, 0, 0));
		Item2 item = new Item2(sequence, null);
		item.setPose(translation(1, 2, 3));
		assertEquals("11.0, 2.0, 3.0", item.getLocation().toText());
		sequence.setTransform(translation(0, 5, 0));
		item.updateTransform();
		item.updatePosition();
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
