package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The controller of the item browser ({@link MainFrame3}): its items are the records of the session's archive;
 * it hands the selected record to the frame and shows the records again when the catalogs' trees change.
 */
public class Controller implements TreeListener, TreeSelectionListener {
	private MainFrame3 frame;
	private Config config;
	private ItemTreeTable itemTable;

	public Controller(App app, MainFrame3 frame) {
		this.frame = frame;
	}

	public void setFrame(MainFrame3 frame) {
		this.frame = frame;
	}

	public void setConfig(Config config) {
		this.config = config;
	}


	/** The records the browser lists: the session's archive. */
	public Archive getArchive() {
		return Session.getInstance().getArchive();
	}

	/** Takes the table whose selection goes to the frame. */
	public void setItemTable(ItemTreeTable itemTable) {
		this.itemTable = itemTable;
		itemTable.getTreeSelectionModel().addTreeSelectionListener(this);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		TreePath path = itemTable.getTreeSelectionModel().getSelectionPath();
		frame.onSelectionEvent(new SelectionEvent(EventType.SELECTION_CHANGED, path == null ? null : path.getLastPathComponent()));
	}

	/** A catalog's tree changed: the table shows the records as they are now. */
	@Override
	public void treeChanged(Cursor2 cursor) {
		if (itemTable != null) {
			itemTable.setItemSource(getArchive());
		}
	}
}
