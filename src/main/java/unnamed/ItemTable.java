package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The shape table of {@link ItemEditDialog2}: one row per shape, in the columns of {@link ShapeColumn}.
 * It holds copies of the shapes it is given; a cell can be changed while the mode is
 * {@link ActionState#ENABLED}, its column is not read-only and its shape is editable.
 */
public class ItemTable extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final List<Shape> rows = new ArrayList<Shape>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Shape remove(int index) {
			Shape removed = super.remove(index);
			fireTableRowsDeleted(index, index);
			return removed;
		}
	};
	private final JXTable table = new JXTable(this);
	private final Set<Integer> readOnlyColumns = new HashSet<>();
	private ActionState mode = ActionState.ENABLED;

	public JXTable getTable() {
		return table;
	}

	/** The shapes of the rows; removing one removes its row. */
	public List<Shape> getRows() {
		return rows;
	}

	/** The shapes of the rows. */
	public List<Shape> getItems() {
		return rows;
	}

	/** The rows (this model). */
	public ItemTable getModel() {
		return this;
	}

	/** The shape of the row; null when there is no such row. */
	public Shape getItem(int row) {
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	/** Adds a row holding a copy of the shape. */
	public void addItem(Shape shape) {
		rows.add(shape.copy());
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void setReadOnlyColumn(int column) {
		readOnlyColumns.add(column);
	}

	public void setMode(ActionState mode) {
		this.mode = mode;
	}

	/** The widths of the columns by their keys. */
	public PropertyMap getSettings() {
		PropertyMap settings = new PropertyMap();
		for (ShapeColumn column : ShapeColumn.columns) {
			settings.put(column.key, table.getColumnModel().getColumn(table.convertColumnIndexToView(column.getIndex())).getWidth());
		}
		return settings;
	}

	public void refresh() {
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return ShapeColumn.columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return Translator.translate(ShapeColumn.columns[column].key);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return ShapeColumn.columns[column].type;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return mode == ActionState.ENABLED && !readOnlyColumns.contains(column) && rows.get(row).isEditable();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Shape shape = rows.get(row);
		switch (column) {
		case 0: return shape.active;
		case 1: return shape.id;
		case 2: return shape.name;
		case 3: return shape.x;
		case 4: return shape.y;
		case 5: return shape.z;
		case 6: return shape.comment;
		default: return shape.editable;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		Shape shape = rows.get(row);
		switch (column) {
		case 0: shape.active = (Boolean) value; break;
		case 1: shape.id = (Integer) value; break;
		case 2: shape.name = (String) value; break;
		case 3: shape.x = (Double) value; break;
		case 4: shape.y = (Double) value; break;
		case 5: shape.z = (Double) value; break;
		case 6: shape.comment = (String) value; break;
		default: shape.editable = (Boolean) value; break;
		}
		fireTableCellUpdated(row, column);
	}
}
