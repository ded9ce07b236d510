/*
 * Static entry points behind tree and timeline commands: each takes the main window or the
 * document controller, plus the selected group or item, and then opens a dialog or calls into the
 * controller. Several first refuse with an information dialog when the group is read-only.
 * pasteNode chooses between collapseRecursively and expandRecursively, and both of those take the
 * group out of the window's clock; only expanding puts it back. All user-facing text comes from
 * the strings array, which the static initializer fills once before any of these methods can run.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class TreeActions {

	/**
	 * Builds a tree of every visible group and its visible children, then shows it in an editor
	 * window whose mouse handler gets the group and the starting selection.
	 */
	public static void chooseParent(MainWindow2 parent, final Group2 child) {
		FocusHub c = parent.getController();
		if (child.isReadOnly()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[30], strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ToggleSetting initialParent;
		// The root wraps a fresh Setting and only parents the group nodes; for each child row, the
		// second SettingNode flag carries whether the row starts selected.
		DefaultTreeTableModel model = new DefaultTreeTableModel(new SettingNode(new Setting(), false, false));
		SettingNode root = (SettingNode) model.getRoot();
		initialParent = null;

		int g = 0;

		// Walks c.getItems() by index, and the loop only ends through the break once g reaches the
		// list size, so an empty list leaves the root with no group nodes.
		while (g < g + 1) {
			if (g < c.getItems().size()) {
				LockedSetting group = (LockedSetting) c.getItems().get(g);
				if (group.isVisible()) {
					SettingNode groupNode = new SettingNode(group, false, false);

					int o = 0;
					// A visible group is added to root only in this inner loop's break branch,
					// after all its children are scanned, so a group with no visible children
					// still appears with no rows.
					while (o < o + 1) {
						if (o < group.getChildren().size()) {
							final ToggleSetting childItem = (ToggleSetting) group
									.getChildren().get(o);
							if (childItem.isVisible()) {
								boolean selected = childItem.getGroups()
										.contains(child);
								// If several children already list the group, the last one in list
								// order becomes initialParent; it stays null when none matches.
								if (selected) {
									initialParent =  childItem;
								}
								groupNode.add(
										new SettingNode(childItem, selected, true));
							}
							o += 1;
						} else {
							root.add(groupNode);
							break;
						}
					}
				}
				g += 1;
			} else {
				break;
			}
		}

		String title = strings[26];
		// With no active window the editor has a null owner.
		JFrame owner = App.getActiveWindow() != null ? App.getActiveWindow()
				.getFrame() : null;
		final EditorWindow dialog = new EditorWindow(owner, model, title);
		JXTreeTable table = dialog.getTable();
		table.addMouseListener(new TreeTableMouseHandler(table, child, c,
				initialParent, dialog));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	public static void openEditor(MainWindow2 parent, final Group2 child) {
		Document3 c = parent.getController();
		if (child.isReadOnly()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[36],
					strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// No reference to the frame is kept here, so anything it must do is triggered from its
		// constructor.
		EntryEditorFrame eef = new EntryEditorFrame(c, child);
	}

	public static void unlinkElement(MainWindow2 parent, final Item2 child) {
		Document3 c = parent.getController();
		PropertyMap properties = new PropertyMap();
		Layer3 layer = child.getLayer();
		// The layer is handled by its runtime type; any other type, including a null layer, leads
		// to no change.
		if (layer instanceof DataItem) {
			c.getSelection().removeFeature((ActorBase2) layer);
			// Without a default selection the DataItem stays removed from the selection and is not
			// relinked.
			if (c.getSelection().getDefaultSelection() == null) {
				return;
			}
			c.getSelection().linkItem((DataItem) layer,
					c.getSelection().getDefaultSelection(), null);
			return;
		}
		if (layer instanceof DataObject) {
			properties.put(strings[7], layer);
			if (c.getSelection().getDefaultSelection() != null) {
				c.getSelection().linkObject((DataObject) layer,
						c.getSelection().getDefaultSelection());
			}
		}
	}

	public static void openPropertiesDialog(MainWindow2 parent,
			final Group2 child) {
		if (child.isReadOnly()) {

			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[1],

			strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		final CameraSequencePanel dialog = new CameraSequencePanel(
				strings[20], parent, child);
		// pack runs after setVisible, so the window is shown first and then resized to its
		// preferred size.
		parent.getController().register(dialog);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void openItemDialog(MainWindow2 parent, final Item2 child) {
		Document3 c = parent.getController();
		// The read-only check uses the item's parent, and an item whose parent is not a Group2
		// throws ClassCastException here.
		Group2 group = (Group2) child.getParent();
		if (group.isReadOnly()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[35],
					strings[24], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		final ItemDialog dialog = new ItemDialog(strings[28],
				parent, child);
		parent.getController().register(dialog);
		c.register(dialog);
		dialog.setVisible(true);
		dialog.pack();

	}

	public static void confirmDeleteItem(MainWindow2 parent, final Item2 child) {
		Document3 c = parent.getController();
		Group2 group = (Group2) child.getParent();
		if (group.isReadOnly()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[34],
					strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int i = JOptionPane.showConfirmDialog(parent,
				strings[17],
				strings[22], JOptionPane.YES_NO_OPTION);

		// showConfirmDialog returns 0 (YES_OPTION) for yes; NO_OPTION (1) and closing the dialog
		// (-1) leave the item untouched.
		if (i == 0) {
			c.deleteItem(child);
		}
	}

	/**
	 * Unlike confirmDeleteItem, there is no read-only check on the parent; it only asks and then
	 * removes.
	 */
	public static void confirmRemoveItem(MainWindow2 parent, final Item2 child) {
		Document3 c = parent.getController();
		int i = JOptionPane.showConfirmDialog(parent,
				strings[3],
				strings[18], JOptionPane.YES_NO_OPTION);
		if (i == 0) {
			c.removeItem(child);
		}
	}

	public static void openDetailsDialog(MainWindow2 parent, final Item2 child) {
		Group2 group = (Group2) child.getParent();

		final DetailsDialog dialog = new DetailsDialog(strings[31],
				parent, child);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void openViewDialog(MainWindow2 parent, final Item2 child) {
		final BookingWindow dialog = new BookingWindow(
				strings[15], parent, child);
		// build runs before the window is shown, so its content exists when it first appears.
		dialog.build();
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void openInfoDialog(MainWindow2 parent, final Item2 child) {

		final ReservationPanel dialog = new ReservationPanel(
				strings[2], parent, child);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void duplicateNode(Document3 c, final Group2 child) {

		// The copy is inserted with the flag false and then selected, so the new group becomes the
		// selection.
		Group2 duplicate = (Group2) c.copy((Entity) child);
		c.insert(duplicate, false);
		c.select(duplicate);
	}

	public static void exportToFile(MainWindow2 parent, final Group2 child) {
		FileChooser2 chooser = new FileChooser2();
		chooser.setDialogTitle(Messages.get(strings[32], new Object[0]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainWindow2.quaternaryFileFilter);
		chooser.setFileFilter(MainWindow2.quaternaryFileFilter);
		// Proposes a file named after the group, resolved against the working directory by
		// getAbsoluteFile.
		chooser.setSelectedFile(new File(child.getName()).getAbsoluteFile());

		if (chooser.showDialog(parent, Messages.get(strings[19], new Object[0])) == FileChooser2.APPROVE_OPTION) {
			// A suffix from the table is appended to the chosen absolute path before writing.
			String fileName = chooser.getSelectedFile().getAbsolutePath()
					+ strings[21];
			// try-with-resources closes the stream on success and on failure; an exception is
			// logged with its stack trace and not rethrown, so the caller sees no error.
			try (FileOutputStream out = new FileOutputStream(fileName)) {
				DataWriter stream = new DataWriter(out);
				child.writeTo(stream, strings[5], strings[13],
						null, false, null);
				System.out.println(strings[33]);
			} catch (Exception e) {
				Log.logger.error(strings[12]
						+ Log.stackTrace(e));
			}

			chooser.setVisible(true);
		}
	}

	public static void confirmDeleteNode(MainWindow2 parent, final Group2 child) {
		Document3 c = parent.getController();
		if (child.isReadOnly()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[8],
					strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int i = JOptionPane.showConfirmDialog(parent,
				strings[14],
				strings[10], JOptionPane.YES_NO_OPTION);

		if (i == 0) {
			c.deleteNode(child);
		}
	}

	/**
	 * Only the group's direct children are hidden, and nested content is not walked; update runs
	 * last, after the expanded flag and the child flags change.
	 */
	public static void collapseRecursively(MainWindow2 parent, final Group2 child) {
		child.setExpanded(false);
		ValueListener2 clock = parent.getClock();
		clock.removeGroup(child);
		for (Object element : child.getChildren()) {
			Item2 childItem = (Item2) element;
			childItem.setVisible(false);
		}
		child.update();
	}

	public static void expandRecursively(MainWindow2 parent, final Group2 child) {
		child.setExpanded(true);
		ValueListener2 clock = parent.getClock();
		clock.removeGroup(child);
		// Each direct child is reset before it is made visible, and the group goes back into the
		// clock only after all children are updated.
		for (Object element : child.getChildren()) {
			Item2 childItem = (Item2) element;
			childItem.reset();
			childItem.setVisible(true);
		}
		clock.addGroup(child);
		child.update();
	}

	/**
	 * With set true the group is expanded, otherwise it is collapsed; either change is followed by
	 * refreshTimeRange.
	 */
	public static void pasteNode(MainWindow2 parent, final Group2 child, boolean set) {
		ValueListener2 clock = parent.getClock();
		if (!clock.canEdit() && !clock.canEdit()) {
			JOptionPane pane = new JOptionPane();
			// The message joins three table entries, and the first one is chosen by set.
			pane.showMessageDialog(parent, ((set ? strings[0]
					: strings[25]) + strings[27] + strings[16]),
					strings[6],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Document3 c = parent.getController();
		if (!set) {
			collapseRecursively(parent, child);
			parent.refreshTimeRange();
			return;
		}
		// Expanding is refused when the controller finds children for the group, or when any
		// direct child lacks a layer or an owner; the first such child stops the check and nothing
		// changes.
		if (!c.findChildren(child).isEmpty()) {
			JOptionPane pane = new JOptionPane();
			pane.showMessageDialog(parent, strings[4],
					strings[6], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		for (Object element : child.getChildren()) {
			Item2 e = (Item2) element;
			if (e.getLayer() == null || e.getOwner() == null) {
				JOptionPane pane = new JOptionPane();
				pane.showMessageDialog(parent, strings[29],
						strings[6], JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		expandRecursively(parent, child);
		parent.refreshTimeRange();
	}

	public static void scrollToEntry(MainWindow2 parent, Entity entry) {
		parent.getController();
		EventPanel events = parent.getEventPanel();
		Calendar viewTime = events.getCalendar();
		ScrollState state = events.getModel();
		ViewState sel = (ViewState) events.getSelection();
		// A null entry leaves the view as it is.
		if (entry != null) {
			// Centres the entry vertically: with y 500, topOffset 20 and window height 600, the
			// scroll bar is set to 500 - 20 - 300 = 180.
			int top = entry.getY() - RowLayout.topOffset;
			int height = parent.getHeight() / 2;
			parent.getTimelineScroll().getVerticalScrollBar()
					.setValue(top - height);
			viewTime.setTime(entry.getStart().getTime());
			state.offset = DateUtil.fromMillis(
					BooleanFormatter.toDate((long) entry.getStartMillis()));
			// Minus half the span is passed as an extra offset, so a span of 3600 gives -1800.
			events.scrollToTime(viewTime, state.offset, -state.span / 2);
			// The tab index is looked up by a title from the table; a missing title yields null,
			// and unboxing it for setSelectedIndex throws NullPointerException.
			Integer i = (Integer) parent.getTabIndexByTitle()
					.get(strings[23]);
			parent.getTabs().setSelectedIndex(i);
			sel.selected = entry;
		}
	}

	public static void openPreviewWindow(MainWindow2 parent, Group2 child) {

		JFrame frame;
		Document3 l = parent.getController();
		JScrollPane scroll;
		// The controller prepares the group before the panel is built from it.
		l.prepare(child);
		EventPanel c = new EventPanel(parent, child);
		scroll = new JScrollPane(c);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		c.attach(scroll);
		int height = c.getPreferredHeight();
		// The size pairs the parent's width with the panel's preferred height and is applied to
		// both the panel and the frame; the vertical bar always shows, and the horizontal bar
		// never does.
		Dimension size = new Dimension(parent.getWidth(), height);
		JScrollBar bar = scroll.getVerticalScrollBar();
		bar.setUnitIncrement(MainWindow2.scrollIncrement);
		c.setPreferredSize(size);
		frame = new JFrame(strings[11]
				+ child.getName());
		// DISPOSE_ON_CLOSE closes only this preview, not the application.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container pane = frame.getContentPane();
		pane.add(scroll, strings[9]);
		frame.setPreferredSize(size);
		frame.pack();
		frame.setVisible(true);
	}

	private static final String[] strings;

	// Decodes the string table: two encoded blocks of length-prefixed chunks, each XOR-ed with its own key
	static {
		// There are 37 slots, and each starts as an empty string so that an entry never assigned
		// is not null.
		String[] decoded = new String[37];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\n';
		int position = -1;
		int key = 23;
		boolean secondBlock = false;
		while (encodedLength > 0) {
			position++;
			// Each chunk is the chunkLength characters after position; the character just past a
			// chunk is read as the next chunk's length.
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The masks repeat every seven characters, and each is XOR-ed with the block's key
				// before it is applied to a character.
				switch (charIndex % 7) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 98;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// When the first block runs out, the second block is loaded with its own key and first
			// chunk length; the loop ends when the second block runs out.
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = ""
					.length();
			chunkLength = '$';
			position = -1;
			key = 51;
			secondBlock = true;
		}
		strings = decoded;
	}
}
