package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class FileChooserDialog extends JDialog implements MouseListener, KeyHandler {
	private final static String iconName;

	private static final long serialVersionUID = 1L;
	private final App2 controller;
	private final AppContext settingsStore;
	private final ResourceLocator nodeProvider;
	ActionListener cancelListener = e -> cancel();
	private JLabel titleLabel;
	private JLabel nameLabel;
	private JLabel pathLabel;
	private JRadioButton smallRadio;
	private JRadioButton mediumRadio;
	private JRadioButton largeRadio;

	@NonNull
	private Path selectedPath = DataDirectories.root;
	private boolean confirmed = false;
	private SearchFilterPanel recentList = null;
	private JPanel treePanel = null;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JTextField pathField;
	@Nullable
	private Record initialItem;
	@Nullable
	protected TreeTable treeTable = null;
	static TreeTable firstView;
	static TreeTable secondView;

	public FileChooserDialog(@Nullable Window parent, @NonNull App2 controller,
			@NonNull AppContext settingsStore, @NonNull ResourceLocator nodeProvider,
			@Nullable Record initialItem) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.nodeProvider = Objects.requireNonNull(nodeProvider);
		this.controller = Objects.requireNonNull(controller);
		this.settingsStore = Objects.requireNonNull(settingsStore);
		this.initialItem = initialItem;
	}

	public FileChooserDialog buildUi() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(FileChooserDialog.class.getResource(strings[14])));
		setTitle(Translator.translate(strings[36]));
		addWindowListener(new WindowCloseListener(this));

		Session session = controller.getSession();
		EntryTreeModel model = this.createTreeModel(session);

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(strings[13], strings[57], strings[64]));
		getContentPane().add(createPathPanel(), strings[18]);
		getContentPane().add(createContentPanel(), strings[70]);

		if (initialItem != null) {
			EntryNode node = model.findNode(session.lookup(initialItem.getKey()), null);
			treeTable.setRootNode(node);
			updateInfo();
		}
		return this;
	}

	private JPanel createPathPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[13], strings[48], strings[55]));

		pathField = new JTextField();
		pathField.setEditable(false);
		panel.add(pathField, strings[44]);

		JButton openButton = new JButton();
		openButton.setIcon(IconLoader.load(strings[31], strings[43], 24));
		openButton.setMaximumSize(new Dimension(30, 30));
		openButton.addActionListener(e -> Browser.open(getPath()));
		openButton.setToolTipText(Messages.get(strings[38]));
		panel.add(openButton, strings[63]);

		return panel;
	}

	private JPanel createContentPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.setLayout(new MigLayout("", strings[61], strings[4]));
		panel.add(createBookmarkPanel(), strings[18]);
		createTreePane();
		panel.add(treePanel, strings[51]);
		panel.add(createInfoPanel(), strings[15]);
		panel.add(createViewPanel(), strings[65]);
		return panel;
	}

	private JPanel createBookmarkPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[13], strings[42], strings[32]));
		this.recentList = new SearchFilterPanel(this.controller, TreeTable.defaultModel);
		recentList.addStateListener(this.treeTable);
		panel.add(recentList, strings[5]);
		return panel;
	}

	private void createTreePane() {
		this.treePanel = new JPanel();
		this.treePanel.setLayout(new MigLayout(strings[23], strings[17], strings[30]));

		JScrollPane scrollPane = new JScrollPane(this.treeTable);
		this.treeTable.setHorizontalScrollEnabled(true);
		this.treePanel.add(scrollPane, strings[58]);
		this.treeTable.addMouseListener(new TreeTableMouseListener(this));
	}

	private JPanel createInfoPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.setLayout(new MigLayout(strings[13], strings[57], strings[39]));

		nameLabel = new JLabel(strings[66]);
		nameLabel.setFont(new Font(strings[27], Font.BOLD, 11));
		panel.add(nameLabel, strings[52]);
		pathLabel = new JLabel(strings[21]);
		pathLabel.setFont(new Font(strings[53], Font.ITALIC, 10));
		panel.add(pathLabel, strings[12]);

		titleLabel = new JLabel(Messages.get(strings[20]));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(titleLabel, strings[33]);

		JPanel actionPanel = createActionPanel();
		panel.add(actionPanel, strings[41]);
		return panel;
	}

	private JPanel createActionPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[69], strings[59], strings[54]));

		String text = hasInitialSelection() ? strings[50] : strings[68];
		JButton button = new JButton(Messages.get(text));
		if (hasInitialSelection())
			button.setIcon(IconLoader.load(strings[1], strings[46], 16));
		panel.add(button, strings[60]);
		button.addActionListener(e -> cancel());
		button.setActionCommand(strings[8]);

		if (hasInitialSelection()) {
			JButton confirmButton = new JButton(Messages.get(strings[7]));
			confirmButton.setIcon(IconLoader.load(strings[31], strings[35], 16));
			panel.add(confirmButton, strings[37]);
			confirmButton.addActionListener(e -> confirmSelection());
			confirmButton.setActionCommand(strings[45]);
			getRootPane().setDefaultButton(confirmButton);
		}
		return panel;
	}

	private JPanel createViewPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[67], strings[40], strings[29]));

		JLabel heading = new JLabel(Translator.translate(strings[49]));
		panel.add(heading, strings[16]);

		smallRadio = new JRadioButton(Translator.translate(strings[2]));
		smallRadio.addActionListener(e -> applyRowHeight());
		smallRadio.setSelected(true);
		radioGroup.add(smallRadio);
		panel.add(smallRadio, strings[3]);

		mediumRadio = new JRadioButton(Translator.translate(strings[6]));
		mediumRadio.addActionListener(e -> applyRowHeight());
		radioGroup.add(mediumRadio);
		panel.add(mediumRadio, strings[11]);
		largeRadio = new JRadioButton(Translator.translate(strings[9]));
		largeRadio.addActionListener(e -> applyRowHeight());
		radioGroup.add(largeRadio);
		panel.add(largeRadio, strings[47]);

		return panel;
	}

	final boolean hasInitialSelection() {
		return this.initialItem != null;
	}

	public final Entry showDialog() {
		String message = strings[0];
		try {
			this.confirmed = false;
			restoreState();
			applyPath();

			setLocationRelativeTo(getParent());
			App.getEventBus().register(this);
			this.treePanel.requestFocus();
			this.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(message, e.getMessage());
		}
		return confirmed ? getResult() : null;
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	public Entry getResult() {
		return treeTable.getSelectedEntry();
	}

	protected @NonNull Path getPath() {
		return Paths.get(pathField.getText());
	}

	private boolean setPathText(@Nullable String text) {
		if (text == null)
			return false;
		pathField.setText(text);
		return true;
	}

	public boolean applyPath() {
		File file;
		Path path = getPath();
		if (path.equals(selectedPath))
			return true;
		file = path.toFile();
		if (file.exists())
			return selectPath(file.toPath());
		return false;
	}

	public boolean selectPath(Path path) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		loadSelectedPath(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void restoreState() {
		try {
			loadSettings();
			applyRowHeight();
		} catch (Exception e) {
			Log.logger.error(strings[62], e.getMessage());
		}
	}

	private String getViewMode() {
		String mode = "";
		if (smallRadio.isSelected()) {
			mode = strings[25];
		} else {
			if (largeRadio.isSelected())
				mode = strings[10];
			else
				mode = strings[22];
		}
		return mode;
	}

	private void saveViewMode() {
		String mode = getViewMode();
		settingsStore.saveMode(mode);
	}

	private void applyRowHeight() {
		int rowHeight = 20;
		if (smallRadio.isSelected())
			rowHeight = 16;
		else
			if (largeRadio.isSelected())
				rowHeight = 26;
		treeTable.setRowHeight(rowHeight + rowHeight / 2);
	}

	private void loadSettings() {
		Config2 config = App3.getContext().getConfig();
		String importPath = this.settingsStore.readPath(config);
		this.setPathText(importPath);

		String mode = this.settingsStore.getSavedMode();
		if (mode.equals(strings[56])) {
			smallRadio.setSelected(true);
			return;
		}
		if (mode.equals(strings[34])) {
			largeRadio.setSelected(true);
			return;
		}
		mediumRadio.setSelected(true);
	}

	@Override
	public void dispose() {
		App.getEventBus().unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKey(KeyEvent keyEvent) {
		return true;
	}

	final void confirmSelection() {
		this.confirmed = true;
		String mode = getViewMode();
		settingsStore.saveMode(mode);
		Config2 config = App3.getContext().getConfig();
		this.settingsStore.saveConfig(config);
		dispose();
		recentList.reset();
		updateInfo();
	}

	public void loadSelectedPath(Path path) {
		String source = controller.resolvePath(path);
		setPathText(source);
	}

	private EntryTreeModel createTreeModel(Session session) {
		String[] nodeColumns = new String[1];
		nodeColumns[0] = strings[28];
		String[] leaveColumns = new String[1];
		leaveColumns[0] = strings[24];

		Archive dataRoot = session.getArchive();
		EntryTreeModel model = new EntryTreeModel(dataRoot, Arrays.asList(nodeColumns), Arrays.asList(leaveColumns));
		model.addTreeModelListener(new TreeModelHandler());
		int rowHeight = 32;
		List<String> iconColumns = new ArrayList<>();
		iconColumns.add(strings[26]);
		EntryCellRenderer cellRenderer = new EntryCellRenderer(iconColumns, strings[19], 500, rowHeight);

		if (treeTable == null) {
			treeTable = new TreeTable(model, cellRenderer, rowHeight + 5);
			treeTable.setSortable(true);
			TableColumn column = treeTable.getColumnModel().getColumn(0);
			int width = 200;
			column.setPreferredWidth(width);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			treeTable.setRowHeight(rowHeight + 5);
			session.attach(treeTable);
			treeTable.setSettingsSource(this.controller.getSettings());
			treeTable.addMouseListener(this);
		} else {
			treeTable.setTreeTableModel(model);
			treeTable.setTreeCellRenderer(cellRenderer);
			TableColumn column = treeTable.getColumnModel().getColumn(0);
			int width = 200;
			column.setPreferredWidth(width);
		}
		return model;
	}

	final void cancel() {
		this.confirmed = false;
		saveViewMode();
		Config2 config = App3.getContext().getConfig();
		this.settingsStore.saveConfig(config);
		recentList.reset();
		dispose();
	}

	private void updateInfo() {
		try {
			Config2 config = App3.getContext().getConfig();
			Path dataPath = this.settingsStore.readSelectedPath(config);
			if (Strings2.isUnset(this.selectedPath))
				this.selectedPath = dataPath;
			Entry item = getResult();
			boolean haveItem = item != null;
			nameLabel.setVisible(haveItem);
			pathLabel.setVisible(haveItem);
			titleLabel.setVisible(haveItem);
			if (haveItem) {
				Path relativePath = item.getRelativePath();
				String targetPath = dataPath.resolve(relativePath).toString();
				nameLabel.setText(item.getTitle());
				pathLabel.setText(relativePath.toString());
				pathLabel.setToolTipText(targetPath);
				titleLabel.setText("");
				titleLabel.setIcon(item.getIcon());
				titleLabel.setToolTipText(targetPath);
				this.confirmed = true;
			}
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			this.confirmed = false;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		updateInfo();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[71];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '#';
		int position = -1;
		Arrays.fill(decoded, "");
		outer:
		while (dataLength > 0) {
			int mask = 14;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				// the first character is decoded before the length is checked
				do {
					int key;
					switch (index % 7) {
					case 0:
						key = 56;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 120;
						break;
					case 4:
						key = 99;
						break;
					case 5:
						key = 27;
						break;
					default:
						key = 26;
						break;
					}
					chars[index] = (char) (chars[index] ^ (mask ^ key));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				position += chunkLength;
				if (stage == 0) {
					if (position >= dataLength)
						break outer;
					chunkLength = data.charAt(position);
				} else {
					if (position < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0005';
					position = -1;
				}
				mask = 32;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
		iconName = strings[31];
	}

}
