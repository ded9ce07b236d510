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
 * {@link ColumnId}). The scan-rename window ({@link MainWindow4}) keeps its rows ({@link ScanRecord}) here
 * too; they come after the records, and the table's size counts both.
 */
public class FileTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final List<Capabilities> records = new ArrayList<>();
    private final List<ScanRecord> items = new ArrayList<>();
    private final JTable table;
    private boolean columnsAdded;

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

    /**
     * Shows the column labelled {@code label} ({@link ColumnId#getLabel()}) after those added before: a table
     * that columns are added to shows only those.
     */
    public void addColumn(String label) {
        if (!columnsAdded) {
            columnsAdded = true;
            while (table.getColumnCount() > 0) table.removeColumn(table.getColumnModel().getColumn(0));
        }
        for (ColumnId id : ColumnId.values()) {
            if (id.getLabel().equals(label)) {
                TableColumn column = new TableColumn(id.getIndex());
                column.setHeaderValue(label);
                table.addColumn(column);
                return;
            }
        }
    }

    /** The record of row {@code row}; null when there is no such row. */
    public Capabilities getRecord(int row) {
        return row >= 0 && row < records.size() ? records.get(row) : null;
    }

    /** The scan-rename row of table row {@code row}; null when there is no such row. */
    public ScanRecord getItem(int row) {
        int index = row - records.size();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The table row of the scan-rename row; -1 when it is not listed. */
    public int indexOf(ScanRecord item) {
        int index = items.indexOf(item);
        return index < 0 ? -1 : records.size() + index;
    }

    /**
     * The first scan-rename row other than {@code other} that shows {@code value} in the column of model
     * index {@code column}; null when there is none.
     */
    public ScanRecord findMatch(String value, int column, ScanRecord other) {
        for (ScanRecord item : items) {
            if (item != other && String.valueOf(item.getValue(ColumnId.values()[column])).equals(value)) return item;
        }
        return null;
    }

    public int size() {
        return records.size() + items.size();
    }

    public void addRecord(Capabilities record) {
        // a copy record's output name is its shown name, and it has no position: the scan-rename columns stay out of view
        hideColumn(ColumnId.OUTPUTNAME.getIndex());
        hideColumn(ColumnId.POSITION.getIndex());
        records.add(record);
        fireTableRowsInserted(records.size() - 1, records.size() - 1);
    }

    public void addItem(ScanRecord item) {
        items.add(item);
        fireTableRowsInserted(size() - 1, size() - 1);
    }

    public void removeRow(int row) {
        if (row < records.size()) records.remove(row);
        else items.remove(row - records.size());
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        records.clear();
        items.clear();
        fireTableDataChanged();
    }

    /** Shows the records' current values. */
    public void refresh() {
        if (size() > 0) fireTableRowsUpdated(0, size() - 1);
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
        return size();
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
        if (row >= records.size()) return items.get(row - records.size()).getValue(ColumnId.values()[column]);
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
            case OUTPUTNAME:
                return record.getDisplayName();
            case POSITION:
                return "";
            default:
                return record.getState();
        }
    }
}
