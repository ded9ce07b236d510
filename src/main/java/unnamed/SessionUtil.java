package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table of a settings tab that its search bar filters: a row stays when the
 * bar's criteria match it (its values by column name). Also flow-guard statics:
 * values that only steer the callers' control flow; the callers work normally
 * while the mode is 0.
 */
public class SessionUtil extends JTable implements StateListener, Exportable {
	private static final long serialVersionUID = 1L;
	private static int mode = 0;

	public static int getMode() {
		return mode;
	}

	public void setTableData(TableModel data) {
		setModel(data);
	}

	/** Whether the columns keep their widths and the table scrolls sideways, rather than fitting the columns in. */
	public void setHorizontalScrollEnabled(boolean enabled) {
		setAutoResizeMode(enabled ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	/** Sets the columns' widths, in model order; null gives each column of the model its default width. */
	public void setColumnConfig(int[] widths) {
		if (widths == null) {
			createDefaultColumnsFromModel();
			return;
		}
		for (int i = 0; i < widths.length && i < getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	@Override
	public void stateChanged(StateEvent event) {
		CriteriaGroup criteria = event.getCriteria();
		if (getRowSorter() instanceof TableRowSorter<?> sorter) {
			((TableRowSorter<TableModel>) sorter).setRowFilter(new RowFilter<TableModel, Integer>() {
				@Override
				public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
					Map<String, Object> row = new HashMap<>();
					for (int column = 0; column < entry.getValueCount(); column++) {
						row.put(entry.getModel().getColumnName(column), entry.getValue(column));
					}
					return criteria == null || criteria.matches(row);
				}
			});
		}
	}

	@Override
	public void stateCleared(StateEvent event) {
		if (getRowSorter() instanceof TableRowSorter<?> sorter) {
			sorter.setRowFilter(null);
		}
	}

	@Override
	public boolean isSelectable() {
		return getRowSelectionAllowed();
	}

	/** Tables of the same columns can be merged. */
	@Override
	public boolean canMerge(Exportable with) {
		return with instanceof SessionUtil other && other.getColumnCount() == getColumnCount();
	}

	@Override
	public boolean canReplace(Exportable with) {
		return canMerge(with);
	}
}
