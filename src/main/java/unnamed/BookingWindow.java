package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Window over one scene node of a context: name and range groups on top, a table of the node's
 * entries, and a button panel. Subclasses fill the groups and the table through the build hooks.
 */
public class BookingWindow extends JFrame implements KeyHandler, MouseListener {
	protected final JPanel groupsPanel = new JPanel();
	protected final JPanel nameGroup = new JPanel();
	protected final JPanel rangeGroup = new JPanel();
	protected final JPanel listGroup = new JPanel(new BorderLayout());
	protected final JPanel buttonPanel = new JPanel();
	protected final DefaultTableModel tableModel = new DefaultTableModel() {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	protected final JTable table = new JTable(tableModel);
	protected final AppContext2 context;
	protected final Document3 account;
	protected final Owner owner;
	protected final SceneNode schedule;
	/** The item that the window shows, when it shows one rather than a scene node. */
	protected final Item2 item;

	// flow guard: unset while the callers work normally
	private static Settings6[] config = null;

	public static Settings6[] getConfig() {
		return config;
	}

	public static void setConfig(Settings6[] value) {
		config = value;
	}

	public BookingWindow(String title, AppContext2 context, SceneNode schedule) {
		super(title);
		this.context = context;
		this.schedule = schedule;
		account = context.getDocument();
		owner = schedule.getOwner();
		item = null;
		layOut();
	}

	/** A window over an item of the main window's document. */
	public BookingWindow(String title, MainWindow2 mainWindow, Item2 item) {
		super(title);
		context = null;
		schedule = null;
		owner = null;
		account = mainWindow.getController();
		this.item = item;
		layOut();
	}

	private void layOut() {
		groupsPanel.setLayout(new BoxLayout(groupsPanel, BoxLayout.Y_AXIS));
		groupsPanel.add(nameGroup);
		groupsPanel.add(rangeGroup);
		groupsPanel.add(listGroup);
		listGroup.add(new JScrollPane(table));
		getContentPane().add(groupsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Fills the groups, the table and the buttons through the hooks, then sizes the window. */
	public void build() {
		buildNameField();
		buildRangeControls();
		buildTable();
		tableModel.setColumnIdentifiers(columnHeaders());
		refreshRows();
		addTableListener();
		addActionButtons();
		pack();
	}

	/** Reloads the table rows from the scene node. */
	public void refreshRows() {
		tableModel.setRowCount(0);
		fillRows();
	}

	protected void buildNameField() {
	}

	protected void buildRangeControls() {
	}

	protected void buildTable() {
	}

	protected Object[] columnHeaders() {
		return new Object[0];
	}

	protected void fillRows() {
	}

	protected void addTableListener() {
	}

	protected void addActionButtons() {
	}

	public HashMap<String, SceneNode> getSchedules() {
		return new HashMap<>();
	}

	public ArrayList<Owner> getOwnerList() {
		return new ArrayList<>();
	}

	/** Adds a lock of the scene node on another node, starting now, and shows it in the table. */
	public void addLock(String label, SceneNode node) {
		int id = schedule.getLocks().stream().mapToInt(Lock::getId).max().orElse(0) + 1;
		long now = System.currentTimeMillis();
		schedule.getLocks().add(new Lock(id, label, node, 0, now, now));
		refreshRows();
	}

	/** Adds a button that closes the window to the button panel. */
	protected void addCloseButton() {
		JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
		close.addActionListener(e -> dispose());
		buttonPanel.add(close);
	}

	@Override
	public boolean handleKey(KeyEvent evt) {
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
}
