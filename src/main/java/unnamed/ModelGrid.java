package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A record grid: the records of its model's archive in a tree table, with the headers' labels and widths, the filter
 * column hidden when asked, text columns aligned left and decimal columns shown with their decimal places. It follows
 * its search filter.
 */
public class ModelGrid extends JXTreeTable implements StateListener, ListOwner {
	private static final long serialVersionUID = 1L;
	private final EntryTreeModel tree;
	private final ModelGridModel model;

	public ModelGrid(ModelGridModel model, EntryTreeModel tree, String[] headers, PropertyMap settings,
			boolean filterHidden, int filterIndex, PropertyMap labels, PropertyMap widths, ArrayList textIndices,
			PropertyMap decimalIndices) {
		super(tree);
		this.tree = tree;
		this.model = model;
		setRootVisible(false);
		for (int i = 0; i < tree.getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			String name = tree.getColumnName(i);
			if (labels.get(name) != null) {
				column.setHeaderValue(labels.get(name));
			}
			if (widths.get(name) instanceof Integer width) {
				column.setPreferredWidth(width);
			}
			if (textIndices != null && textIndices.contains(i)) {
				DefaultTableCellRenderer left = new DefaultTableCellRenderer();
				left.setHorizontalAlignment(SwingConstants.LEFT);
				column.setCellRenderer(left);
			}
		}
		if (decimalIndices != null) {
			for (Map.Entry<Object, Object> entry : decimalIndices.entrySet()) {
				int index = Integer.parseInt(entry.getKey().toString());
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMinimumFractionDigits(Integer.parseInt(entry.getValue().toString()));
				format.setMaximumFractionDigits(format.getMinimumFractionDigits());
				getColumnModel().getColumn(index).setCellRenderer(new DefaultTableCellRenderer() {
					@Override
					protected void setValue(Object value) {
						super.setValue(value instanceof Number number ? format.format(number) : value);
					}
				});
			}
		}
		if (filterHidden && filterIndex >= 0 && filterIndex < tree.getColumnCount()) {
			getColumnExt(filterIndex).setVisible(false);
		}
	}

	/** The first column whose value in the first record is a data object, drawn by a cell renderer; -1 for none. */
	public int getRendererColumn() {
		if (model.getArchive().getRecords().isEmpty()) {
			return -1;
		}
		PropertyMap first = model.getArchive().getRecords().get(0);
		for (int i = 0; i < tree.getColumnCount(); i++) {
			if (tree.getValueAt(first, i) instanceof DataObject) {
				return i;
			}
		}
		return -1;
	}

	/** Shows the records as they are now in the archive. */
	public void refresh() {
		tree.refresh();
	}

	@Override
	public void stateChanged(StateEvent event) {
		tree.setFilter(event.getCriteria());
	}

	@Override
	public void stateCleared(StateEvent event) {
		tree.setFilter(null);
	}
}
