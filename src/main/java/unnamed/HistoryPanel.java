/*
 * Holds the entries in one list model and the selected entry's lines in a second one. Each
 * selection change refills the lines, and that in turn decides whether copying a single line is
 * enabled. The copy-all item starts hidden and is handed, with the show-all item, to the listener
 * on that item. The popup and press listeners get this panel, and both menus are package-visible
 * through getters.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.DateFormat;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionListener;

/**
 * A history of saved states: the entries on the left, the lines of the selected
 * entry on the right. The entries' menu duplicates or removes an entry, the
 * lines' menu copies the selected line or all lines.
 */
public class HistoryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** The label that a duplicated entry starts with. */
	static String entryLabel = Messages.get("history.copy");

	/**
	 * Both lists are built on DefaultListModel, which entries() and showLines() cast their models
	 * back to.
	 */
	final JList<HistoryEntry> entryList = new JList<>(new DefaultListModel<>());
	final JList<String> itemList = new JList<>(new DefaultListModel<>());
	final DateFormat dateFormat = DateFormat.getDateTimeInstance();
	private final JPopupMenu entryMenu = new JPopupMenu();
	private final JPopupMenu itemMenu = new JPopupMenu();
	private final JMenuItem copyItem = new JMenuItem(Messages.get("history.copyLine"));
	private final JMenuItem copyAllItem = new JMenuItem(Messages.get("history.copyAll"));

	public HistoryPanel() {
		super(new BorderLayout());
		// The same listener serves selection changes and the popup listener, so both refill the
		// lines the same way.
		ListSelectionListener showLines = e -> showLines();
		entryList.addListSelectionListener(showLines);
		entryList.addMouseListener(new ListPopupListener(this, showLines));
		itemList.addMouseListener(new ListContextMenuListener(this));

		JMenuItem duplicate = new JMenuItem(Messages.get("history.duplicate"));
		duplicate.addMouseListener(new HistoryEntryListener(this));
		JMenuItem remove = new JMenuItem(Messages.get("history.remove"));
		// With no selection this removes null, which DefaultListModel finds nowhere, so nothing
		// changes.
		remove.addActionListener(e -> entries().removeElement(entryList.getSelectedValue()));
		JMenuItem showAll = new JMenuItem(Messages.get("history.showAll"));
		showAll.addMouseListener(new MenuVisibilityListener(this, showAll, copyAllItem));
		entryMenu.add(duplicate);
		entryMenu.add(remove);

		copyItem.addActionListener(e -> copy(Collections.singletonList(itemList.getSelectedValue())));
		// Copies the whole content of the selected entry, whatever lines are selected.
		copyAllItem.addActionListener(e -> copy(entryList.getSelectedValue().getContent()));
		copyAllItem.setVisible(false);
		itemMenu.add(copyItem);
		itemMenu.add(showAll);
		itemMenu.add(copyAllItem);
		itemMenu.addMouseListener(new ConsumePressListener(this));

		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(entryList), new JScrollPane(itemList)),
				BorderLayout.CENTER);
	}

	/** Adds an entry at the end. */
	public void addEntry(HistoryEntry entry) {
		entries().addElement(entry);
	}

	private DefaultListModel<HistoryEntry> entries() {
		return (DefaultListModel<HistoryEntry>) entryList.getModel();
	}

	private void showLines() {
		DefaultListModel<String> lines = (DefaultListModel<String>) itemList.getModel();
		// Cleared first, so no line of an earlier entry stays, and no selection leaves the list
		// empty.
		lines.clear();
		HistoryEntry entry = entryList.getSelectedValue();
		if (entry != null) {
			lines.addAll(entry.getContent());
		}
		// Clearing the model drops the line selection, so copying a line is disabled until a line
		// is picked.
		updateActions();
	}

	JPopupMenu getEntryMenu() {
		return entryMenu;
	}

	JPopupMenu getItemMenu() {
		return itemMenu;
	}

	/** Copying a line needs a selected line. */
	void updateActions() {
		copyItem.setEnabled(itemList.getSelectedValue() != null);
	}

	private static void copy(java.util.List<String> lines) {
		// Lines are joined without a trailing newline; for example, "a" and "b" give "a\nb".
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(String.join("\n", lines)), null);
	}
}
