package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The table of the import dialog: the files of the import folder ({@link #settings}) that stand apart from their
 * copies in a target folder, with their {@link SyncState}, one column per {@link ImportColumn}. Checked rows are
 * imported: a new or changed file is copied to the target folder, a deleted one's copy is removed.
 */
public class Guard {
	/** What the import dialog chose: the import folder, whether it was read, and whether existing copies stay. */
	public static class Settings {
		public Path path;
		public boolean loaded;
		public boolean ignoreExisting;
	}

	public static final Settings settings = new Settings();

	private final DefaultTableModel rows = new DefaultTableModel(ImportColumn.values().length, 0) {
		@Override
		public Class<?> getColumnClass(int column) {
			return column == ImportColumn.selectionColumn.getIndex() ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == ImportColumn.selectionColumn.getIndex();
		}
	};
	public final JTable table;
	private final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(rows);
	private Path target;
	private RowFilter<DefaultTableModel, Integer> filter;

	public Guard() {
		rows.setColumnIdentifiers(ImportColumn.values());
		rows.setRowCount(0);
		table = new JTable(rows);
		table.setRowSorter(sorter);
	}

	/** Hides the column at {@code index} from the view. */
	public void hideColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/**
	 * Lists the files of the import folder against the folder {@code targetFolder} ("" for none: every file is new)
	 * and shows those whose name holds {@code expression} when {@code include} is set, or those whose name does not;
	 * an empty expression shows all.
	 */
	public void applyFilter(String targetFolder, String expression, boolean include) {
		target = targetFolder.isEmpty() ? null : Paths.get(targetFolder);
		reload();
		int nameColumn = ImportColumn.fileNameColumn.getIndex();
		filter = expression.isEmpty() ? null : new RowFilter<>() {
			@Override
			public boolean include(Entry<? extends DefaultTableModel, ? extends Integer> entry) {
				return String.valueOf(entry.getValue(nameColumn)).contains(expression) == include;
			}
		};
		setFiltered(true);
	}

	/** Reads the import folder again. */
	public void reload() {
		rows.setRowCount(0);
		List<String> names = new ArrayList<>();
		for (File file : listFiles(settings.path)) {
			names.add(file.getName());
			File copy = target == null ? null : target.resolve(file.getName()).toFile();
			if (copy == null || !copy.exists()) {
				addRow(file, SyncState.NEW);
			} else if (copy.lastModified() < file.lastModified()) {
				addRow(file, SyncState.OUTDATED);
			}
		}
		for (File copy : listFiles(target)) {
			if (!names.contains(copy.getName())) {
				addRow(copy, SyncState.DELETED);
			}
		}
	}

	private static File[] listFiles(Path folder) {
		File[] files = folder == null ? null : folder.toFile().listFiles(File::isFile);
		return files == null ? new File[0] : files;
	}

	private void addRow(File file, SyncState state) {
		Object[] row = new Object[ImportColumn.values().length];
		row[ImportColumn.selectionColumn.getIndex()] = Boolean.FALSE;
		row[ImportColumn.stateColumn.getIndex()] = state;
		row[ImportColumn.fileNameColumn.getIndex()] = file.getName();
		row[ImportColumn.nameColumn.getIndex()] = file.getName().replaceFirst("\\.[^.]*$", "");
		row[ImportColumn.originColumn.getIndex()] = file.getParent();
		row[ImportColumn.dateColumn.getIndex()] = new Date(file.lastModified());
		rows.addRow(row);
	}

	/** Whether the filter of {@link #applyFilter} applies (false: all rows show). */
	public void setFiltered(boolean filtered) {
		sorter.setRowFilter(filtered ? filter : null);
	}

	public void uncheckAll() {
		for (int row = 0; row < rows.getRowCount(); row++) {
			rows.setValueAt(Boolean.FALSE, row, ImportColumn.selectionColumn.getIndex());
		}
	}

	/** How many rows have each state, by {@link SyncState#getIndex()}; none while the folder is not read. */
	public int[] countStates(boolean loaded) {
		int[] counts = new int[SyncState.values().length];
		for (int row = 0; loaded && row < rows.getRowCount(); row++) {
			counts[((SyncState) rows.getValueAt(row, ImportColumn.stateColumn.getIndex())).getIndex()]++;
		}
		return counts;
	}

	/**
	 * Imports the checked rows into the target folder: a new or changed file is copied there (a changed one not while
	 * existing copies are kept), a deleted file's copy is removed. Then the folder is read again.
	 */
	public void apply() {
		if (target == null) {
			return;
		}
		for (int row = 0; row < rows.getRowCount(); row++) {
			if (!Boolean.TRUE.equals(rows.getValueAt(row, ImportColumn.selectionColumn.getIndex()))) {
				continue;
			}
			SyncState state = (SyncState) rows.getValueAt(row, ImportColumn.stateColumn.getIndex());
			String name = (String) rows.getValueAt(row, ImportColumn.fileNameColumn.getIndex());
			try {
				if (state == SyncState.DELETED) {
					Files.deleteIfExists(target.resolve(name));
				} else if (state == SyncState.NEW || !settings.ignoreExisting) {
					Files.createDirectories(target);
					Files.copy(settings.path.resolve(name), target.resolve(name), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		reload();
	}

	/** Runs {@link #apply()} later on the event thread; true once it is done. */
	public CompletableFuture<Boolean> startImport() {
		return CompletableFuture.supplyAsync(() -> {
			apply();
			return true;
		}, SwingUtilities::invokeLater);
	}
}
