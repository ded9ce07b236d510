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
		getTreeSelectionModel().setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** The selected entry; null when none is selected. */
	public Entry getSelectedEntry() {
		TreePath path = getTreeSelectionModel().getSelectionPath();
		return path != null && path.getLastPathComponent() instanceof Entry entry ? entry : null;
	}

	public void setSettingsSource(PropertyMap2 settings) {
		this.settings = settings;
	}

	public void setActive(boolean active) {
		setEnabled(active);
	}

	@Override
	public void stateChanged(StateEvent event) {
		filter(event.getCriteria());
	}

	@Override
	public void stateCleared(StateEvent event) {
		filter(null);
	}

	/** Shows the entries that meet the criteria; the selected one stays selected while it is shown. */
	private void filter(CriteriaGroup criteria) {
		TreePath selected = getTreeSelectionModel().getSelectionPath();
		((EntryTreeModel) getTreeTableModel()).setFilter(criteria);
		if (selected != null && getRowForPath(selected) >= 0)
			getTreeSelectionModel().setSelectionPath(selected);
	}
}
