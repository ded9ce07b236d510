package unnamed;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** A tree table of the session's archive entries; it follows its search filter. */
public class TreeTable extends JXTreeTable implements StateListener {
	private static final long serialVersionUID = 1L;
	/** The filter specs of a search panel over a tree table. */
	public static final String[] defaultModel = {};
	private PropertyMap2 settings;

	public TreeTable(EntryTreeModel model, TreeCellRenderer renderer, int rowHeight) {
		super(model);
		setRootVisible(false);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
	}

	/** Selects the node and shows it; nothing for none. */
	public void setRootNode(EntryNode node) {
		if (node == null)
			return;
		TreePath path = node.getPath();
		expandPath(path.getParentPath());
		int row = getRowForPath(path);
		getSelectionModel().setSelectionInterval(row, row);
		scrollPathToVisible(path);
	}

	/** The selected entry; null when none is selected. */
	public Entry getSelectedEntry() {
		int row = getSelectedRow();
		if (row < 0)
			return null;
		return getPathForRow(row).getLastPathComponent() instanceof Entry entry ? entry : null;
	}

	public void setSettingsSource(PropertyMap2 settings) {
		this.settings = settings;
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}

	@Override
	public void stateChanged(StateEvent event) {
		((EntryTreeModel) getTreeTableModel()).setFilter(event.getCriteria());
	}

	@Override
	public void stateCleared(StateEvent event) {
		((EntryTreeModel) getTreeTableModel()).setFilter(null);
	}
}
