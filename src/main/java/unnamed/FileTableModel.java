package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The records of the scan/copy tool as a table model, with the table that shows them (one column per
 * {@link ColumnId}).
 */
public class FileTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final List<Capabilities> records = new ArrayList<>();
    private final JTable table;

    public FileTableModel() {
        table = new JTable(this);
        table.setFillsViewportHeight(true);
    }

    public JTable getTable() {
        return table;
    }

    /** Takes the column of model index {@code modelIndex} out of view. */
    public void hideColumn(int modelIndex) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            if (column.getModelIndex() == modelIndex) {
                table.removeColumn(column);
                return;
            }
        }
    }

    /** The record of row {@code row}; null when there is no such row. */
    public Capabilities getRecord(int row) {
        return row >= 0 && row < records.size() ? records.get(row) : null;
    }

    public int size() {
        return records.size();
    }

    public void addRecord(Capabilities record) {
        records.add(record);
        fireTableRowsInserted(records.size() - 1, records.size() - 1);
    }

    public void removeRow(int row) {
        records.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        records.clear();
        fireTableDataChanged();
    }

    /** Shows the records' current values. */
    public void refresh() {
        if (!records.isEmpty()) fireTableRowsUpdated(0, records.size() - 1);
    }

    /** Whether a record of the file is listed. */
    public boolean contains(File file) {
        File absolute = file.getAbsoluteFile();
        for (Capabilities record : records) {
            if (record.getSource().toFile().equals(absolute)) return true;
        }
        return false;
    }

    /** How many records that are not excluded have one of the extensions (without the dot, any case). */
    public int countMatching(Collection<String> extensions) {
        int count = 0;
        for (Capabilities record : records) {
            if (record.getStatusCode() == ItemStatus.EXCLUDED.getCode()) continue;
            for (String extension : extensions) {
                if (extension.toLowerCase(Locale.ROOT).equals(record.getExtension().toLowerCase(Locale.ROOT))) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public int getRowCount() {
        return records.size();
    }

    @Override
    public int getColumnCount() {
        return ColumnId.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return ColumnId.values()[column].name();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Capabilities record = records.get(row);
        switch (ColumnId.values()[column]) {
            case FILETYPE:
                return record.getFileType();
            case FILENAME:
                return record.getDisplayName();
            case STATUS:
                return record.getStatus();
            case COMMENT:
                return record.getComment();
            case FILEPATH:
                return record.getFilePath();
            case FILEEXT:
                return record.getExtension();
            case ID:
                return record.getId();
            default:
                return record.getState();
        }
    }
}
