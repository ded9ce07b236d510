package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The settings card of a project: a table of its keys and values; an edited value is stored at once. */
public class SettingsView extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Properties settings;
	final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			super.setValueAt(value, row, column);
			settings.setProperty(String.valueOf(getValueAt(row, 0)), String.valueOf(value));
		}
	};

	public SettingsView(Properties settings) {
		super(new BorderLayout());
		this.settings = settings;
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	/** Shows the settings as they are now, sorted by key. */
	public void reload() {
		model.setRowCount(0);
		List<String> keys = new ArrayList<>(settings.stringPropertyNames());
		keys.sort(null);
		for (String key : keys) {
			model.addRow(new Object[] { key, settings.getProperty(key) });
		}
	}
}
