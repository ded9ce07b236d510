/*
 * Builds and drives a Swing window that gathers scan files into a table, derives an output name
 * for each scan from the option controls, flags duplicate names and positions, and then processes
 * the rows one at a time in the background. Files enter through the folder button or addFiles, and
 * addFile turns each scan of a recognized file into a RenameItem row; startProcessing then runs a
 * ProcessingWorker over the table, and its completion revalidates the rows. Any option change goes
 * through ensureDefaultOption to applyRenameOptions, which rebuilds every name and then calls
 * validateRows. The run toggle calls beginBatch, which starts a ProcessWorker for row 0, and each
 * worker's completion calls onWorkerDone, which chains the next row while the toggle stays
 * selected. The static currentStatus is read by several handlers and switches some of these
 * branches.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainWindow4 {

	JFrame frame;
	/**
	 * Assigned only as the last step of the constructor; the settings button, addFile and
	 * startProcessing all read settings from it.
	 */
	private OptionsDialog settingsDialog = null;
	/**
	 * Wraps the JTable; row i of the view is item i of the model, reached through getItem and
	 * size.
	 */
	FileTableModel fileTable;
	private GaugeBar progressBar;
	private JTextField outputPathField;
	private JLabel statusLabel;
	private RunToggleButton runToggle;
	/**
	 * Filled lazily by promptForFiles on its first call.
	 */
	private File defaultDirectory = null;
	/**
	 * Null means no output folder has been chosen yet, and addFile then derives one from the first
	 * recognized file. The clear button resets it, and so does removing the last row.
	 */
	private Path outputPath = null;
	private JButton browseButton;
	/**
	 * Worker for the row being processed in a batch, replaced for each row; cancelProcessing
	 * cancels whichever worker is current.
	 */
	private ProcessWorker worker;
	/**
	 * Row index of the item a batch is processing; beginBatch resets it to 0 and onWorkerDone
	 * advances it.
	 */
	private int currentIndex = 0;
	private ScanRecord currentItem;
	private IconButton removeButton;
	private JCheckBox keepOriginalBox;
	private JCheckBox firstOptionBox;
	private JCheckBox secondOptionBox;
	private JCheckBox thirdOptionBox;
	private JSpinner startIndexSpinner;
	private JLabel busyLabel;
	private IconButton clearButton;
	private JButton validateButton;
	static Border emptyBorder;
	private JCheckBox reverseOrderBox;
	private JTextField suffixField;
	private JRadioButton ascendingRadio;
	private JRadioButton descendingRadio;
	/**
	 * Shared by every instance through the static accessors; a null or non-null value changes how
	 * the run toggle, ensureDefaultOption, beginBatch and onWorkerDone behave.
	 */
	private static String currentStatus;
	/**
	 * Every UI text, layout constraint, resource name and file extension used below is looked up
	 * here by index.
	 */
	private static final String[] stringTable;

	// Unpacks the string table: length-prefixed chunks, each XOR-decoded with a seed and a 7-entry mask
	static {
		// Slots the decoding never reaches keep the empty string from the fill, so lookups never
		// yield null.
		String[] table = new String[117];
		java.util.Arrays.fill(table, "");
		int tableIndex = 0;
		String text = "";
		int textLength = text.length();
		// Sets the shared status to null at class load, so getCurrentStatus returns null until
		// something sets it.
		setCurrentStatus(null);
		int chunkLength = 3;
		int pos = -1;
		int seed = 29;
		boolean lastBlock = false;
		while (textLength > 0) {
			// pos starts at -1, so the first chunk begins at index 0. After a chunk, pos points at
			// the character holding the next length, and this increment skips it. For example, a
			// 3-char chunk uses indexes 0 to 2, index 3 holds the next length, and the next chunk
			// starts at 4.
			pos++;
			char[] chars = text.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 108;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 88;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			// Each decoded chunk fills the next slot in order.
			table[tableIndex++] = new String(chars).intern();
			if ((pos += chunkLength) < textLength) {
				chunkLength = text.charAt(pos);
				continue;
			}
			// When the first text runs out, a second pass restarts with new text, seed 72 and an
			// initial chunk length of 8; lastBlock makes the loop end when that second pass runs
			// out.
			if (lastBlock) {
				break;
			}
			text = "";
			textLength = text.length();
			chunkLength = 8;
			pos = -1;
			seed = 72;
			lastBlock = true;
		}
		stringTable = table;
		// Seven pixels on every side.
		emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
	}

	public static void main(String[] args){
		// Swing components must be created on the event dispatch thread, so construction is
		// deferred to LaunchTask there.
		EventQueue.invokeLater(new LaunchTask());
	}

	public MainWindow4() {
		try {
			// A failure to set the look-and-feel class is only logged, and the window is still
			// built with the default one.
			UIManager.setLookAndFeel(stringTable[105]);
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
		frame = new JFrame();
		frame.setTitle(stringTable[76]);
		frame.setBounds(100, 100, 874, 607);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", stringTable[43], stringTable[57]));
		{
			JPanel panelTop = new JPanel();
			frame.getContentPane().add(panelTop, stringTable[35]);
			panelTop.setLayout(new MigLayout(stringTable[92], stringTable[111], stringTable[81]));
		}
		{
			JPanel panelToolbar = new JPanel();
			frame.getContentPane().add(panelToolbar, stringTable[44]);
			panelToolbar.setLayout(new MigLayout(stringTable[45], stringTable[77], stringTable[71]));
			// Starts disabled. When it is enabled, it asks for a directory starting from a
			// system-property path and scans it with table entry 0 as the key.
			IconButton buttonAddFolder = new IconButton("", stringTable[32], 32, stringTable[86]);
			buttonAddFolder.setEnabled(false);
			buttonAddFolder.addActionListener((ActionEvent e) -> {
				Path path;
				if ((path = chooseDirectory(Paths.get(System.getProperty(stringTable[103])))) != null) {
					scanFolder(path, stringTable[0]);
				}
			});
			panelToolbar.add(buttonAddFolder, stringTable[50]);

			// Disabled and given no listener here; files can still arrive through the binder set
			// up further down.
			IconButton buttonAddFiles = new IconButton("", stringTable[24], 32, stringTable[87]);
			buttonAddFiles.setEnabled(false);
			panelToolbar.add(buttonAddFiles, stringTable[28]);

			removeButton = new IconButton("", stringTable[40], 32, stringTable[100]);			
			removeButton.addActionListener((ActionEvent e) -> removeSelectedRows());
			removeButton.setEnabled(false);
			panelToolbar.add(removeButton, stringTable[13]);

			IconButton buttonSettings = new IconButton("", stringTable[33], 32, stringTable[69]);
			// Shows the dialog created at the end of this constructor.
			buttonSettings.addActionListener((ActionEvent e) -> { settingsDialog.setVisible(true); });
			panelToolbar.add(buttonSettings, stringTable[70]);

			clearButton = new IconButton("", stringTable[38], 32, stringTable[78]);
			clearButton.addActionListener((ActionEvent e) -> {
				// Resetting outputPath lets the next recognized file choose a new output folder.
				fileTable.clear();
				outputPath = null;
			});

			validateButton = new IconButton("", stringTable[14], 32, stringTable[7]);
			validateButton.addActionListener((ActionEvent e) -> {
				validateRows();
			});

			panelToolbar.add(validateButton, stringTable[115]);
			panelToolbar.add(clearButton, stringTable[20]);

			JPanel panelInputValues = new JPanel();
			panelInputValues.setLayout(new MigLayout(stringTable[45], stringTable[108], stringTable[63]));

			JPanel panelFilelist = new JPanel();
			frame.getContentPane().add(panelFilelist, stringTable[15]);
			panelFilelist.setLayout(new MigLayout(stringTable[45], stringTable[18], stringTable[95]));

			{
				fileTable = new FileTableModel();
				fileTable.getTable().getSelectionModel().addListSelectionListener(new SelectionHandler(this));
				JScrollPane scrollPane = new JScrollPane(fileTable.getTable());

				scrollPane.setViewportView(fileTable.getTable());
				// The path, extension, id and state columns stay in the model but are hidden from
				// view; the visible columns get the width limits below.
				fileTable.hideColumn(ColumnId.FILEPATH.index());
				fileTable.hideColumn(ColumnId.FILEEXT.index());
				fileTable.hideColumn(ColumnId.ID.index());
				fileTable.hideColumn(ColumnId.STATE.index());
				fileTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.index()).setPreferredWidth(40);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.index()).setMaxWidth(40);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.index()).setPreferredWidth(100);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.index()).setMaxWidth(400);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.index()).setPreferredWidth(150);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.index()).setMaxWidth(400);
				fileTable.getTable().getColumnModel().getColumn(ColumnId.COMMENT.index()).setPreferredWidth(150);
				panelFilelist.add(scrollPane, stringTable[19]);
			}
			{
				// A blank, disabled button with an empty listener that only takes a cell of the
				// layout.
				JButton btnSettings = new JButton("");
				btnSettings.setEnabled(false);
				btnSettings.addActionListener((ActionEvent e) -> {});
				frame.getContentPane().add(btnSettings, stringTable[31]);
			}

			JPanel groupPanel = new JPanel();
			groupPanel.setBorder(
					new TitledBorder(UIManager.getBorder(stringTable[73]),
							stringTable[93],
							TitledBorder.LEADING,
							TitledBorder.TOP,
							null,
							new Color(0, 0, 0)));
			panelInputValues.add(groupPanel, stringTable[90]);
			groupPanel.setLayout(new MigLayout(stringTable[45], stringTable[64], stringTable[102]));

			keepOriginalBox = new JCheckBox(stringTable[94]);
			// Every naming control routes through ensureDefaultOption, so any change rebuilds all
			// output names and revalidates the rows.
			keepOriginalBox.addActionListener((ActionEvent e) -> ensureDefaultOption());
			groupPanel.add(keepOriginalBox, stringTable[106]);

			firstOptionBox = new JCheckBox(stringTable[68]);
			firstOptionBox.addActionListener((ActionEvent e) -> ensureDefaultOption());
			// Selected at start, so keepOriginalBox is not forced on before the user changes
			// anything.
			firstOptionBox.setSelected(true);
			groupPanel.add(firstOptionBox, stringTable[83]);

			secondOptionBox = new JCheckBox(stringTable[42]);
			secondOptionBox.addActionListener((ActionEvent e) -> ensureDefaultOption());
			groupPanel.add(secondOptionBox, stringTable[51]);

			thirdOptionBox = new JCheckBox(stringTable[67]);
			thirdOptionBox.addActionListener((ActionEvent e) -> ensureDefaultOption());
			groupPanel.add(thirdOptionBox, stringTable[99]);

			startIndexSpinner = new JSpinner();
			groupPanel.add(startIndexSpinner, stringTable[37]);
			// The start index runs from 1 to 1000 in steps of 1; applyRenameOptions, scanFolder
			// and addFiles read it as the first row's index.
			startIndexSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
			startIndexSpinner.addChangeListener(new SpinnerChangeHandler(this));

			reverseOrderBox = new JCheckBox(stringTable[91]);
			reverseOrderBox.addActionListener((ActionEvent e) -> ensureDefaultOption());
			groupPanel.add(reverseOrderBox, stringTable[27]);

			// The direction code elsewhere tests only ascendingRadio: selected gives -1, otherwise
			// 1, and only when reverseOrderBox is checked.
			ascendingRadio = new JRadioButton(stringTable[9]);
			ascendingRadio.addActionListener((ActionEvent e) -> ensureDefaultOption());
			ascendingRadio.setSelected(true);
			groupPanel.add(ascendingRadio, stringTable[65]);

			descendingRadio = new JRadioButton(stringTable[52]);
			descendingRadio.addActionListener((ActionEvent e) -> ensureDefaultOption());
			groupPanel.add(descendingRadio, stringTable[79]);
			suffixField = new JTextField();
			suffixField.addKeyListener(new PressActionListener(this));
			suffixField.setHorizontalAlignment(SwingConstants.RIGHT);
			suffixField.setText(stringTable[26]);
			groupPanel.add(suffixField, stringTable[72]);
			suffixField.setColumns(10);

			JLabel lblNewLabel = new JLabel(stringTable[114]);
			panelInputValues.add(lblNewLabel, stringTable[88]);
			frame.getContentPane().add(panelInputValues, stringTable[112]);
			outputPathField = new JTextField();
			panelInputValues.add(outputPathField, stringTable[84]);
			outputPathField.setColumns(10);

			browseButton = new JButton(stringTable[21]);
			browseButton.addActionListener((ActionEvent e) -> {
				Path path = chooseOutputPath();
				// An empty field results only if chooseOutputPath returns null; otherwise table
				// entry 3 is appended below the chosen folder.
				outputPathField.setText((path == null) ? "" : path.resolve(stringTable[3]).toString());
			});
			panelInputValues.add(browseButton, stringTable[34]);

			JPanel panelRunControl = new JPanel();
			frame.getContentPane().add(panelRunControl, stringTable[75]);
			panelRunControl.setLayout(new MigLayout(stringTable[45], stringTable[82], stringTable[39]));

			statusLabel = new JLabel(stringTable[48]);
			panelRunControl.add(statusLabel, stringTable[22]);

			runToggle = new RunToggleButton(stringTable[41], stringTable[66], 32, stringTable[107]);
			runToggle.setText(stringTable[30]);
			panelRunControl.add(runToggle, stringTable[74]);

			runToggle.setFont(new Font(stringTable[59], Font.BOLD, 11));
			// Unselecting cancels the current worker and, while the status is null, stops there.
			// With a non-null status it falls through to beginBatch, and selecting the toggle
			// always starts beginBatch.
			runToggle.addActionListener((ActionEvent e) -> {
				String toggleStatus = getCurrentStatus();
				if (!runToggle.isSelected()) {
					cancelProcessing();
					if (toggleStatus == null) {
						return;
					}
				}
				beginBatch();
			});

			{
				// Binds the content pane to a DropListener holding this window.
				new ButtonBinder(frame.getContentPane(), new DropListener(this));
			}

			progressBar = new GaugeBar(false);
			progressBar.configure(true, false, false, "", 0);
			panelRunControl.add(progressBar, stringTable[25]);

			busyLabel = new JLabel(stringTable[56]);
			busyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			busyLabel.setVisible(false);
			panelRunControl.add(busyLabel, stringTable[96]);
			// Created last, because it takes the finished frame as its owner.
			settingsDialog = new OptionsDialog(frame);
		}
	}

	/**
	 * The button is first disabled and then re-enabled only when rows are selected. With more than
	 * one row, the tooltip embeds the count, e.g. for 3 rows it is entry 53, then "3", then entry
	 * 12.
	 */
	public void refreshRemoveButton(JTable table) {
		int count = table.getSelectedRows().length;
		removeButton.setEnabled(false);
		if (count > 0) {
			removeButton.setEnabled(true);
			if (count > 1)
				removeButton.setToolTipText(new StringBuilder(stringTable[53]).append(count).append(stringTable[12]).toString());
			else
				removeButton.setToolTipText(stringTable[4]);
		} else
			removeButton.setToolTipText(stringTable[10]);
	}
	public void removeSelectedRows() {
		removeButton.setEnabled(false);

		// JTable returns the selected indexes in ascending order. For a selection of 2 and 5, row
		// 2 is removed first, and the second row then sits at 4, which is what 5 minus one removal
		// gives.
		int[] rows = fileTable.getTable().getSelectedRows();
		int rowsRemoved = 0;

		if (fileTable.getTable().getSelectedRows().length > 0) {
			for (int i : rows) {
				// earlier removals shift the remaining rows up
				i -= rowsRemoved++;
				fileTable.removeRow(i);
			}
		}
		// With the table empty, the next recognized file chooses the output folder again.
		if (fileTable.getTable().getRowCount() == 0) {
			outputPath = null;
		}
	}
	/**
	 * When none of the three options is checked, keepOriginalBox is forced on and locked; a
	 * non-null shared status unlocks it again. In every case, all names are then rebuilt.
	 */
	public void ensureDefaultOption() {
		String optionStatus = getCurrentStatus();
		if (!(firstOptionBox.isSelected()
				|| secondOptionBox.isSelected()
				|| thirdOptionBox.isSelected())) {
			keepOriginalBox.setSelected(true);
			keepOriginalBox.setEnabled(false);
			if (optionStatus != null) {
				keepOriginalBox.setEnabled(true);
			}
		} else {
			keepOriginalBox.setEnabled(true);
		}
		applyRenameOptions();
	}
	/**
	 * Row i gets index spinner + i, so a spinner value of 5 numbers three rows 5, 6 and 7. dir is
	 * 0 unless reverse order is checked. Each name is built, stored together with its index, and
	 * then validated before the view refreshes.
	 */
	public void applyRenameOptions() {
		int index = (int) startIndexSpinner.getValue();
		for (int i = 0; i < fileTable.size(); i++) {
			RenameItem item = (RenameItem) fileTable.getItem(i);
			int currentIndex = index + i;
			int dir = 0;
			if (reverseOrderBox.isSelected()) {
				dir = (ascendingRadio.isSelected()) ? -1 : 1;
			}
			String newName = item.buildName(
					currentIndex,
					keepOriginalBox.isSelected(),
					firstOptionBox.isSelected(),
					secondOptionBox.isSelected(),
					thirdOptionBox.isSelected(),
					dir,
					suffixField.getText());
			item.setIndex(currentIndex);
			item.setOutputName(newName);
		}
		validateRows();
		fileTable.refresh();
	}
	/**
	 * Names are checked first and positions second. A row caught by both checks therefore ends
	 * with DUPLICATEPOSITION, because the position check overwrites the status last.
	 */
	private void validateRows() {
		checkDuplicateNames();
		checkDuplicatePositions();
	}
	/**
	 * Passing true, as beginBatch does while a run is active, disables the output field, browse,
	 * clear and validate; passing false re-enables them.
	 */
	public void setControlsEnabled(boolean processing) {
		outputPathField.setEnabled(!processing);
		outputPathField.setEditable(!processing);
		browseButton.setEnabled(!processing);
		clearButton.setEnabled(!processing);
		validateButton.setEnabled(!processing);
	}
	/**
	 * Any key not starting with entry 61 gets entry 97 prepended before the walk collects matching
	 * files. New ids continue after the existing rows: a spinner of 1 and 4 rows makes the first
	 * new id 5. An IOException is only logged, and processing is then not started.
	 */
	private void scanFolder(Path aPath, String key) {
		try {
			aPath = aPath.toAbsolutePath();
			if (!key.startsWith(stringTable[61])) {
				key = new StringBuilder(stringTable[97]).append(key).toString();
			}
			FileTreeCollector fileWalker = new FileTreeCollector(key);
			Files.walkFileTree(aPath, fileWalker);
			fileWalker.finish();
			outputPath = Paths.get(outputPathField.getText());

			int totalFileCount = (int) startIndexSpinner.getValue() + fileTable.size();
			int numberOfFoundItems = 0;
			for (String source : fileWalker.files) {
				File aFile = new File(source);
				int itemId = totalFileCount + numberOfFoundItems;
				numberOfFoundItems += addFile(aFile, itemId);
			}
			startProcessing();
		} catch (IOException ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
	}

	public void addFiles(File[] files){
		// Uses the same numbering as scanFolder. Each addFile returns how many rows it added, so
		// the ids stay consecutive across files.
		int totalFileCount = (int) startIndexSpinner.getValue() + fileTable.size();
		int numberOfFoundItems = 0;
		for (File file : files) {
			int itemId = totalFileCount + numberOfFoundItems;
			numberOfFoundItems += addFile(file, itemId);
		}
		startProcessing();
	}
	/**
	 * Returns the number of rows added; a missing or unrecognized file adds none. The extension is
	 * matched to a type ignoring case. All three recognized types set or resync the output path,
	 * but only the E57RGBBW type reads scans and adds one row per scan.
	 */
	private int addFile(File file, int index){
		RenameItem r;
		String newName;
		String extension;
		Path path;
		ExtensionRules itemType;
		Iterator scanIter;
		int numberOfFoundItems = 0;
		if (file.exists()) {
			newName = FilenameUtils.getBaseName(file.getName());
			extension = FilenameUtils.getExtension(file.getName());
			itemType = ExtensionRules.UNDEFINED;
			if (extension.equalsIgnoreCase(stringTable[80]))
				itemType = ExtensionRules.PTX;
			if (extension.equalsIgnoreCase(stringTable[47]))
				itemType = ExtensionRules.PANO;
			if (extension.equalsIgnoreCase(stringTable[16]))
				itemType = ExtensionRules.E57RGBBW;

			if (itemType != ExtensionRules.UNDEFINED) {
				path = file.toPath().getParent().toAbsolutePath();
				// The first recognized file with no output folder set yet puts entry 1 under its
				// own parent folder. Afterwards, the field is rewritten only when its text differs
				// from outputPath ignoring case.
				if (outputPath == null) {
					outputPath = path.resolve(stringTable[1]);
					outputPathField.setText(outputPath.toString());
				} else if (!outputPathField.getText().equalsIgnoreCase(outputPath.toString())) {
					outputPathField.setText(outputPath.toString());
				}

				if (itemType == ExtensionRules.E57RGBBW) {
					// The colour-mapping setting is passed both to the reader and to each item, so
					// both see the same choice.
					boolean mapColors = settingsDialog.getSettings().mapColors;
					scanIter = ScanReader.read(file, mapColors).getScans().iterator();
					while (scanIter.hasNext()) {
						ScanInfo metadata = (ScanInfo)scanIter.next();
						r = new RenameItem(fileTable, file, metadata.getMetadata(), newName, index, mapColors);
						int dir = 0;
						index += numberOfFoundItems;
						if (reverseOrderBox.isSelected()) {
							dir = (ascendingRadio.isSelected()) ? -1 : 1;
						}
						newName = r.buildName(index, keepOriginalBox.isSelected(), firstOptionBox.isSelected(), secondOptionBox.isSelected(), thirdOptionBox.isSelected(), dir, suffixField.getText());
						r.setIndex(index);
						r.setOutputName(newName);
						fileTable.addItem(r);
						numberOfFoundItems++;
					}
				}
			}
		}
		return numberOfFoundItems;
	}
	/**
	 * findMatch looks for another row with the same output name and excludes the row itself. When
	 * it finds one, both rows are flagged. A row whose stale name flag no longer matches anything
	 * goes back to READY. Any duplicate disables the run toggle, and none enables it.
	 */
	private void checkDuplicateNames() {
		ScanRecord r;
		ScanRecord next;
		int dups = 0;
		for (int i = 0; i < fileTable.size(); i++) {
			r = fileTable.getItem(i);
			next = fileTable.findMatch(r.getOutputName(), ColumnId.OUTPUTNAME.index(), r);
			if (next != null) {
				++dups;
				if (r.getStatus() != ItemStatus.DUPLICATENAME.code()) {
					r.setStatus(ItemStatus.DUPLICATENAME.code());
				}
				if (next.getStatus() != ItemStatus.DUPLICATENAME.code()) {
					next.setStatus(ItemStatus.DUPLICATENAME.code());
				}
			} else if (r.getStatus() == ItemStatus.DUPLICATENAME.code()) {
				r.setStatus(ItemStatus.READY.code());
			}
		}
		if (dups > 0) {
			runToggle.setEnabled(false);
			return;
		}
		runToggle.setEnabled(true);
	}
	/**
	 * The first pass clears the old position flags, so only duplicates found now remain flagged.
	 * Positions equal to entry 11 are not compared. For each row that is not already flagged, the
	 * row findMatch returns is flagged. When any row is flagged, the selection is replaced by all
	 * flagged rows.
	 */
	private void checkDuplicatePositions() {
		ScanRecord dbr, next;
		String hashKey;
		int dups = 0;
		for (int i = 0; i < fileTable.size(); i++) {
			dbr = fileTable.getItem(i);
			if (dbr.getStatus() == ItemStatus.DUPLICATEPOSITION.code()) {
				dbr.setStatus(ItemStatus.READY.code());
			}
		}
		for (int i = 0; i < fileTable.size(); i++) {
			dbr = fileTable.getItem(i);
			hashKey = dbr.getPosition();
			if (!hashKey.equals(stringTable[11])) {
				if (dbr.getStatus() != ItemStatus.DUPLICATEPOSITION.code()) {
					next = fileTable.findMatch(hashKey, ColumnId.POSITION.index(), dbr);
					if (next != null) {
						++dups;
						if (next.getStatus() != ItemStatus.DUPLICATEPOSITION.code()) {
							next.setStatus(ItemStatus.DUPLICATEPOSITION.code());
						}
					}
				}
			}
		}
		if (dups > 0) {
			fileTable.getTable().clearSelection();
			for (int i = 0; i < fileTable.size(); i++) {
				dbr = fileTable.getItem(i);
				if (dbr.getStatus() == ItemStatus.DUPLICATEPOSITION.code()) {
					fileTable.getTable().addRowSelectionInterval(i, i);
				}
			}
		}
	}
	/**
	 * Returns null on cancel. An approved selection that does not exist on disk falls back to its
	 * parent directory.
	 */
	private Path chooseDirectory(Path aPath) {
		Path directoryPath = null;
		File selectedDirectory = aPath.toFile();
		FileChooser2 directoryChooser = new FileChooser2();
		File directory = null;

		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser.setCurrentDirectory(selectedDirectory);
		directoryChooser.setDialogTitle(Translator.translate(stringTable[17]));
		directoryChooser.setApproveButtonText(stringTable[29]);

		int returnVal = directoryChooser.showOpenDialog(frame);
		switch(returnVal) {
			case JFileChooser.APPROVE_OPTION:
				if (directoryChooser.getSelectedFile() != null) {
					if (directoryChooser.getSelectedFile().exists()) {
						directory = directoryChooser.getSelectedFile();
					}
					else {
						directory = new File(directoryChooser.getSelectedFile().getParent());
					}
				}
				break;
			default:
				break;
		}
		directoryChooser.removeAll();
		directoryChooser.setVisible(false);
		directoryPath = (directory == null) ? null : directory.toPath();
		return directoryPath;
	}
	private static File[] chooseFiles(File initialPath, String startLabel, String apply) {
		File[] files = null;
		final JFileChooser fileChooser = new JFileChooser(initialPath);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		// Fires the chooser action named by entry 49 before the dialog opens. The method returns
		// null unless the user approves.
		fileChooser.getActionMap().get(stringTable[49]).actionPerformed(null);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileFilter(new ExtensionFilter(
				startLabel,
				apply));
		int addFilesResult = fileChooser.showOpenDialog(fileChooser);
		if (addFilesResult == JFileChooser.APPROVE_OPTION) {
			files = fileChooser.getSelectedFiles();
		}
		return files;
	}
	private File[] promptForFiles() {
		if (defaultDirectory == null)
			defaultDirectory = FileSystemView.getFileSystemView().getRoots()[0].listFiles()[0];
		return chooseFiles(defaultDirectory,
				stringTable[104], stringTable[62]);
	}
	private Path chooseOutputPath() {
		Path path;
		// Resyncs outputPath from the field before the dialog opens there. On cancel, that
		// resynced path is returned unchanged.
		outputPath = Paths.get(outputPathField.getText());
		path = chooseDirectory(outputPath);
		path = (path == null) ? outputPath : path.toAbsolutePath();
		return path;
	}
	private void startProcessing() {
		// The wait cursor and the disabled run toggle stay until onProcessingFinished restores
		// them.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		runToggle.setEnabled(false);
		runToggle.setText(stringTable[110]);
		// Processes the whole table with the current settings; the progress bar both receives the
		// bar directly and listens for property changes.
		ProcessingWorker processor = new ProcessingWorker(settingsDialog.getSettings(), fileTable, progressBar);
		processor.addPropertyChangeListener(progressBar);
		PropertyMap propMap = new PropertyMap();
		processor.whenDone(() ->
				onProcessingFinished(propMap));
		processor.execute();
	}
	private void onProcessingFinished(PropertyMap propMap) {
		System.out.println(stringTable[23]);
		fileTable.refresh();
		validateRows();
		// The status label shows entry 55 followed by the row count.
		String statusText = new StringBuilder(stringTable[55]).append(fileTable.size()).toString();

		statusLabel.setText(statusText);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		runToggle.setEnabled(true);
		runToggle.setText(stringTable[5]);
	}
	private void beginBatch() {
		Path logPath;
		String path = "";
		// When the model has no row 0, the toggle is unselected and nothing starts.
		if (fileTable.getItem(0) == null) {
			runToggle.setSelected(false);
			return;
		}
		setControlsEnabled(true);
		busyLabel.setVisible(true);
		String beginStatus = getCurrentStatus();
		outputPath = Paths.get(outputPathField.getText());
		// The log goes next to the code location. For example, a location of /opt/app/tool.jar
		// gives entry 58 under /opt/app, after entry 2 is replaced by a space.
		path = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath();
		path = path.replace(stringTable[2], " ");
		logPath = Paths.get(path.substring(0, path.lastIndexOf(File.separator)));
		logPath = logPath.resolve(stringTable[58]);
		Log.setLogFile(logPath);
		runToggle.setEnabled(false);
		runToggle.setText(stringTable[85]);
		URL logoUrl = getClass().getClassLoader().getResource(stringTable[89]);
		runToggle.setIcon(IconLoader2.load(logoUrl, 32));
		runToggle.setRolloverIcon(IconLoader2.load(logoUrl, 38));
		currentIndex = 0;
		progressBar.setProgress(0);
		currentItem = fileTable.getItem(currentIndex);
		// Shows entry 98, then 1, then entry 113, then the row count, so a table of 12 rows starts
		// at 1 and 12.
		String statusText = new StringBuilder(stringTable[98]).append(currentIndex + 1).append(stringTable[113]).append(fileTable.size()).toString();
		statusLabel.setText(statusText);
		boolean outputDirectoryExists = true;
		// mkdirs returns false if the folder could not be created. With a null status, that
		// failure restores the idle controls and returns; with a non-null status, the batch starts
		// anyway.
		if (!outputPath.toFile().exists()) {
			outputDirectoryExists = outputPath.toFile().mkdirs();
		}
		if (!outputDirectoryExists) {
			statusText = new StringBuilder(stringTable[46]).append(outputPath.toString()).toString();
			statusLabel.setText(statusText);
			if (beginStatus == null) {
				setControlsEnabled(false);
				busyLabel.setVisible(false);
				runToggle.setEnabled(true);
				runToggle.setSelected(false);
				runToggle.setText(stringTable[8]);
				logoUrl = getClass().getClassLoader().getResource(stringTable[101]);
				runToggle.setIcon(IconLoader2.load(logoUrl, 32));
				runToggle.setRolloverIcon(IconLoader2.load(logoUrl, 38));
				return;
			}
		}
		// Only row 0 is started here; every later row is started by onWorkerDone when the previous
		// worker finishes.
		worker = new ProcessWorker(currentItem, currentItem.getProgressListener(), outputPath);
		worker.addPropertyChangeListener(currentItem.getProgressListener());

		worker.describe(new StringBuilder(stringTable[54]).append(currentItem.getInput().toString()).append(stringTable[36]).append(outputPath).toString(), outputPath);
		PropertyMap propMap = new PropertyMap();
		worker.whenDone(() ->
				onWorkerDone(propMap));
		worker.execute();
	}
	// Called when a worker finishes; starts the next item while the run toggle stays selected
	public void onWorkerDone(PropertyMap propMap) {
		// Read once, so the whole continuation decision uses a single value.
		String status = getCurrentStatus();
		if (currentItem != null) {
			// Any positive status of the finished row becomes 100.
			if (currentItem.getStatus() > 0) {
				currentItem.setStatus(100);
			}
		}
		fileTable.refresh();
		int val = 0;
		if (runToggle.isSelected()) {
			currentIndex++;
			float count = (float) currentIndex;
			// Progress is rows done out of the total, e.g. 3 of 12 done gives 100*3/12 = 25.
			float out = 100.0f * count;
			float counts = (float) fileTable.size();
			float disp = out / counts;
			val = (int) disp;
			progressBar.setProgress(val);
			currentItem = fileTable.getItem(currentIndex);
			// A non-null status ends the chain after the current row.
			if (status != null) {
				currentItem = null;
			}
		} else {
			currentItem = null;
		}
		if (currentItem != null) {
			String statusText = new StringBuilder(stringTable[60]).append(currentIndex + 1).append(stringTable[109]).append(fileTable.size()).toString();

			statusLabel.setText(statusText);
			if (worker != null) {
				worker = null;
			}
			Path outputRoot = null;
			// The output root goes to the next worker only while the output field is visible;
			// otherwise that worker receives null.
			if (outputPathField.isVisible()) {
				outputRoot = outputPath;
			}
			worker = new ProcessWorker(currentItem, currentItem.getProgressListener(), outputRoot);
			worker.addPropertyChangeListener(currentItem.getProgressListener());
			PropertyMap propMap2 = new PropertyMap();
			worker.whenDone(() ->
					onWorkerDone(propMap2));
			worker.execute();
			// Returning here leaves the controls in batch mode while the chained worker runs.
			if (status == null) {
				fileTable.refresh();
				return;
			}
		}
		// Reached when the chain ends: the controls, toggle text, icon, cursor and status label go
		// back to idle.
		System.out.println(stringTable[6]);
		setControlsEnabled(false);
		runToggle.setEnabled(true);
		runToggle.setSelected(false);
		runToggle.setText(stringTable[8]);
		URL logoUrl = getClass().getClassLoader().getResource(stringTable[101]);
		runToggle.setIcon(IconLoader2.load(logoUrl, 32));
		runToggle.setRolloverIcon(IconLoader2.load(logoUrl, 38));

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		String statusText = stringTable[116];
		statusLabel.setText(statusText);
		fileTable.refresh();
	}
	public void cancelProcessing() {
		// Interrupts the worker last started by beginBatch or onWorkerDone.
		worker.cancel(true);
	}
	public static void setCurrentStatus(String status) {
		currentStatus = status;
	}
	public static String getCurrentStatus() {
		return currentStatus;
	}



}
