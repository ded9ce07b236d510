package unnamed;

import java.util.ArrayList;

import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The table of a chain of bones in the inspection window: a record a bone, with the columns' labels and widths of its
 * settings and options. Selecting a row shows its bone in the window; the search filter applies while it is
 * enabled.
 */
public class EntryTable extends TreeTable {
	private static final long serialVersionUID = 1L;
	private final boolean filterEnabled;
	private PropertyMap context;

	/**
	 * @param labels the columns' labels by name
	 * @param widths the columns' widths by name
	 * @param limit  how many rows show without scrolling; none for 0 or less
	 */
	public EntryTable(BoneChain chain, EntryTreeModel model, PropertyMap config, boolean filterEnabled, int limit,
			PropertyMap labels, PropertyMap widths, ArrayList children, PropertyMap rootOptions) {
		super(model, new DefaultTreeCellRenderer(), 20);
		this.filterEnabled = filterEnabled;
		if (limit > 0) {
			setVisibleRowCount(limit);
		}
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			String name = model.getColumnName(i);
			if (labels.get(name) != null) {
				column.setHeaderValue(labels.get(name));
			}
			if (widths.get(name) instanceof Integer width) {
				column.setPreferredWidth(width);
			}
		}
		getTreeSelectionModel().addTreeSelectionListener(event -> {
			TreePath path = event.getNewLeadSelectionPath();
			if (path != null) {
				chain.select(chain.boneOf(path.getLastPathComponent()));
			}
		});
	}

	/** The settings the table's window reads. */
	public void setContext(PropertyMap context) {
		this.context = context;
	}

	@Override
	public void stateChanged(StateEvent event) {
		if (filterEnabled) {
			super.stateChanged(event);
		}
	}
}
