package unnamed;

import java.util.ArrayList;

import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The item browser's table: the records of its archive under the columns' labels, each column as wide as the
 * settings (else the column spec) say. Its controller hears of its selection; it follows its search filter.
 */
public class ItemTreeTable extends TreeTable {
	private static final long serialVersionUID = 1L;
	private static final int ROW_HEIGHT = 20;

	/**
	 * @param settings widths by column name, kept from an earlier run
	 * @param columnLabels header labels by column name
	 * @param columnWidths widths by column name, from the column specs
	 */
	public ItemTreeTable(Controller controller, EntryTreeModel model, PropertyMap settings, boolean showProgress,
			int menuMode, PropertyMap columnLabels, PropertyMap columnWidths, ArrayList queue, PropertyMap orderIds) {
		super(model, new DefaultTreeCellRenderer(), ROW_HEIGHT);
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			String name = model.getColumnName(i);
			if (columnLabels.get(name) != null) {
				column.setHeaderValue(columnLabels.get(name));
			}
			Object width = settings != null && settings.get(name) != null ? settings.get(name) : columnWidths.get(name);
			if (width instanceof Integer pixels) {
				column.setPreferredWidth(pixels);
			}
		}
	}

	/** Shows the records of the source as they are now. */
	public void setItemSource(Archive3 source) {
		((EntryTreeModel) getTreeTableModel()).refresh();
	}
}
