/*
 * Swing window that gathers files into a record table, checks them, and copies each record to an
 * output folder. Files come from a chosen folder or from the callback passed to ButtonBinder. Each
 * file is expanded into records, and scanning ends by running a ProcessingWorker whose completion
 * re-enables the start toggle only when the table has rows and no errors. Starting checks license
 * limits, then launches up to the spinner's number of CopyWorkers. Each completion in
 * processRecord hands the next unhandled row to a new worker. currentIndex, processedCount and
 * outputPath are shared by these steps and only make sense in that order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class FileScanFrame2 {

    /**
     * Table of 146 entries filled by the static initializer; every label, layout constraint, log
     * message and key in this class is read from it by index, so the indices must stay aligned
     * with the table's contents.
     */
    private static final String[] STRINGS;

    /**
     * Feature keys taken from fixed table slots; checkFeature compares against SECONDARY_FEATURE
     * by reference, and processRecord consumes the same two slots directly.
     */
    private static final String PRIMARY_FEATURE;
    private static final String SECONDARY_FEATURE;


	// ----------------------------------------------------------
	// --- Own variables
	// ----------------------------------------------------------

    static ResourceLocator resourceLocator;
	/**
	 * Base icon size in pixels; setStartMode loads the rollover icon at this size plus 6.
	 */
	private static final int ICON_SIZE = 32;

	private JFrame frame;

	/**
	 * Options dialog owned by the frame; its getOptions() result is handed to every loader and
	 * worker.
	 */
	OptionsDialog settings = null;
	/**
	 * Upper bound of the thread spinner, one per available processor.
	 */
	private int maxThreads = Runtime.getRuntime().availableProcessors();
	/**
	 * Initial spinner value; startProcessing overwrites it with the spinner's value and launches
	 * that many CopyWorkers at once.
	 */
	private int threadCount = 4;

	// tables
    private FileTableModel recordTable;

    private GaugeBar progressBar;
	private JTextField outputPathField;
	private JLabel statusLabel;
    private JToggleButton startButton;

    private File inputFolder = null;
    /**
     * Null means no output folder yet; scanFile then takes the parent folder of the first file
     * that yields records.
     */
    private Path outputPath = null;
    /**
     * True when no output path was given at launch; only then are the path field and browse button
     * usable, and clearing the table resets outputPath.
     */
    private boolean outputPathAuto = true;
    private JButton browseButton;
    /**
     * Index of the last record handed to a CopyWorker; startProcessing resets it to -1 and each
     * launch or completion moves it forward by one.
     */
    private int currentIndex = 0;

    private JTextField filterField;
    private JButton removeButton;
    private JCheckBox keepOriginalBox;
    private JCheckBox includeHiddenBox;
    private JCheckBox followLinksBox;
    private JCheckBox skipEmptyBox;
    private JSpinner startIdSpinner;

    private JLabel elapsedLabel;
    private long startTimeMillis;
    private JButton clearButton;
    private JButton refreshButton;
    private JSpinner threadCountSpinner;
    /**
     * Copies finished in the current run, used by processRecord to compute the progress
     * percentage.
     */
    private long processedCount = 0;
    private JCheckBox preserveStructureBox;

    private static final AppContext appContext;

    private JCheckBox matchNameBox;
    private JCheckBox matchSizeBox;

    // decodes the string table, stored in two parts with their own chunk length and key
    static {
        // One slot per table entry; count advances once per decoded chunk.
        String[] strings = new String[146];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 30;
        int position = -1;
        int key = 61;
        boolean lastPart = false;
        // Slots that receive no chunk hold an empty string instead of null, so lookups by index
        // never return null.
        java.util.Arrays.fill(strings, "");
        // Walks the current part chunk by chunk. With chunkLength 30 and position -1, the first
        // pass moves position to 0 and takes characters 0 to 29. Position then becomes 30, and if
        // that is inside the data, the character there gives the next chunk's length. The next
        // pass's increment skips that length character.
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The mask cycles through seven values by character position, so position 7 reuses
                // the mask of position 0.
                switch (index % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // XOR with key combined with the position mask; applying the same operation twice
                // restores the character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes equal strings the same object, which is what lets showError and
            // checkFeature compare table entries with ==.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second part has been consumed, so the table is complete.
            if (lastPart) {
                break;
            }
            // Switches to the second part, which has its own chunk length of 17 and key of 21; the
            // next pass again starts at position 0.
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = 17;
            position = -1;
            key = 21;
        }
        STRINGS = strings;
        // Assigned only after the table is filled, since they read from it.
        SECONDARY_FEATURE = STRINGS[23];
        PRIMARY_FEATURE = STRINGS[60];
        resourceLocator = new ResourceLocator();
        appContext = AppContext.getInstance();
    }



    /**
	 * Launch the application.
	 */
	public static void main(String[] args) {
        // Written to standard output before any window exists.
        System.out.println(STRINGS[43]);

	    // create JFXPanel at startup to make toolkit running before first FX scene will be created
        JFXPanel fxPanel = new JFXPanel(); // we need it... even if we throw it away

		// All setup runs on the Swing event thread, after the JavaFX toolkit has been started by
		// the panel created above.
		EventQueue.invokeLater(() -> {
			try {
                // Logging configuration file resolved from a system-property directory and a fixed
                // file name.
                Path configFileName = Paths.get(System.getProperty(STRINGS[79]), STRINGS[70]);
                Log.configure(configFileName, STRINGS[53]);
                Translator.init();
				appContext.setMainClass(FileScanFrame2.class);
				// Without a license for the scan feature, a warning is shown and the process exits
				// before arguments are parsed.
				if (!LicenseChecker.isLicensed(appContext, Feature.MSCREATOR_SCAN)) {
					JOptionPane.showMessageDialog(null, STRINGS[126], STRINGS[35], JOptionPane.WARNING_MESSAGE);
					System.exit(0);
				}

				// The optional output-folder argument fixes outputPath and makes the constructor
				// turn off automatic path selection.
				Map<?, ?> argsMap = ArgParser.parse(args);
				Path outputPath = null;
                if (argsMap.containsKey(ArgParser.FOLDER_OUTPUT_PATH)) {
                    outputPath = Paths.get((String) argsMap.get(ArgParser.FOLDER_OUTPUT_PATH));
                }

                FileScanFrame2 window = new FileScanFrame2(outputPath);
                BufferedImage image = IconLoader.loadImage(STRINGS[12]);
                // A missing icon image is tolerated; the frame keeps its default icon.
                if (image != null) window.frame.setIconImage(image);
                window.frame.setVisible(true);
                MemoryUtil.printMemoryUsage(false);
			}
            catch (Throwable e) {
                System.err.println(STRINGS[38] + e);
                Log.logger.debug(Log.stackTrace(e));
            }
		});
	}

    /**
     * Create the application.
     */
    public FileScanFrame2(Path outputPath) {
        // Both fields must be set before buildUi, because createFilterPanel reads them to fill and
        // enable the path controls.
        this.outputPath = outputPath;
        this.outputPathAuto = outputPath == null;

        buildUi();
    }

	/**
	 * Create the application.
	 */
	public FileScanFrame2() {
	    // No output folder given, so the path is picked automatically from the first scanned file.
	    this(null);
	}



	// ----------------------------------------------------------
	// --- Own methods
	// ----------------------------------------------------------

	// build gui
	private void buildUi() {
        // A failing look-and-feel change is only logged, and the default look is kept.
        try {
            UIManager.setLookAndFeel(STRINGS[49]);
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        frame = new JFrame();
        // Created before the panels because the settings button and every scan read this dialog.
        settings = new OptionsDialog(frame);

        try {
            frame.setTitle(getTitle());
            frame.setBounds(100, 100, 874, 607);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().setLayout(new MigLayout("", STRINGS[80],
                    STRINGS[57]));

            // The table panel is built before the filter panel because option listeners read
            // recordTable. startButton exists only after the status panel is added, which is why
            // the clear handler and setStartMode check it for null.
            frame.getContentPane().add(createButtonPanel(), STRINGS[32]);
            frame.getContentPane().add(createTablePanel(), STRINGS[86]);
            frame.getContentPane().add(createFilterPanel(), STRINGS[51]);

            JButton btnLicense = new JButton("");
            btnLicense.setEnabled(false);
            btnLicense.addActionListener(e -> {
            });
            frame.getContentPane().add(btnLicense, STRINGS[120]);

            // create about button
            JButton btnAbout = new JButton(STRINGS[41]);
            btnAbout.setEnabled(true);
            btnAbout.addActionListener(e -> showAboutDialog());
            frame.getContentPane().add(btnAbout, STRINGS[108]);

            frame.getContentPane().add(createStatusPanel(), STRINGS[100]);
            // scanFiles is handed to ButtonBinder as the callback that receives an array of files.
            new ButtonBinder(frame.getContentPane(), this::scanFiles);

        } catch (Exception ex) {
            // Any exception here is logged and leaves the frame with whatever components were
            // added before it.
            Log.logger.error(STRINGS[132], Log.stackTrace(ex));
        }
    }

    /**
     * Shows the environment in an ItemListDialog with two fixed entries; the dialog is disposed
     * when closed.
     */
    private void showAboutDialog() {
        ItemListDialog dlg = new ItemListDialog(frame, appContext.getEnvironment(),
                new String[] { STRINGS[142], STRINGS[46] });
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setVisible(true);
    }

    private JPanel createStatusPanel() {
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new MigLayout(STRINGS[33], STRINGS[47],
                STRINGS[89]));

        statusLabel = new JLabel(STRINGS[48]);
        statusPanel.add(statusLabel, STRINGS[91]);

        // Toggle whose text and icon setStartMode switches between the idle and running states.
        startButton = new JToggleButton();
        Bindings.setupButton(STRINGS[67], STRINGS[107], ICON_SIZE, STRINGS[92], startButton);
        statusPanel.add(startButton, STRINGS[55]);

        startButton.setFont(new Font(STRINGS[135], Font.BOLD, 11));
        // Each click goes through the license check in startProcessing before any copy starts.
        startButton.addActionListener(e -> startProcessing());

        // Stays disabled until an analysis or refresh finds rows and no errors.
        startButton.setEnabled(false);

        progressBar = new GaugeBar(false);
        progressBar.configure(true, false, false, "", 0);
        statusPanel.add(progressBar, STRINGS[0]);

        elapsedLabel = new JLabel(STRINGS[42]);
        elapsedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Shown only once processing starts.
        elapsedLabel.setVisible(false);
        statusPanel.add(elapsedLabel, STRINGS[117]);

        return statusPanel;
    }

    private JPanel createFilterPanel() {
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(
                new MigLayout(STRINGS[119], STRINGS[10], STRINGS[90]));

        filterField = new JTextField();
        // Its text is passed to every CopyWorker as the filter.
        filterField.setText("");
        filterPanel.add(filterField, STRINGS[21]);
        filterField.setColumns(10);

        JPanel optionsPanel = createOptionsPanel();
        filterPanel.add(optionsPanel, STRINGS[104]);

        JLabel idLabel = new JLabel(STRINGS[31]);
        idLabel.setHorizontalAlignment(SwingConstants.LEFT);
        filterPanel.add(idLabel, STRINGS[97]);

        startIdSpinner = new JSpinner();
        // Starting id from 1 to 1000 in steps of 1; changing it renumbers all rows through
        // onOptionToggled.
        startIdSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        startIdSpinner.addChangeListener(e -> onOptionToggled(startIdSpinner));
        filterPanel.add(startIdSpinner, STRINGS[143]);

        addThreadPanel(filterPanel);

        filterPanel.add(new JLabel(STRINGS[99]), STRINGS[28]);

        preserveStructureBox = new JCheckBox(STRINGS[63]);
        filterPanel.add(preserveStructureBox, STRINGS[77]);

        outputPathField = new JTextField();
        filterPanel.add(outputPathField, STRINGS[144]);
        outputPathField.setColumns(10);
        // The path given at launch is shown but locked; in automatic mode the field stays
        // editable.
        if (this.outputPath != null) outputPathField.setText(this.outputPath.toString());
        outputPathField.setEnabled(this.outputPathAuto);

        JLabel label = new JLabel(STRINGS[11]);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        filterPanel.add(label, STRINGS[124]);

        browseButton = new JButton(STRINGS[13]);
        browseButton.setEnabled(outputPathAuto);
        // The handler exists only in automatic mode; the chooser starts at the field's path and
        // writes its result back to the field.
        if (outputPathAuto) browseButton.addActionListener(e -> {
            Path currentOutputPath = chooseOutputFolder();
            outputPathField.setText(currentOutputPath == null ? "" : currentOutputPath.toString());
        });
        filterPanel.add(browseButton, STRINGS[50]);
        return filterPanel;
    }

    private void addThreadPanel(JPanel leftPanel) {
        JPanel threadPanel = new JPanel();
        leftPanel.add(threadPanel, STRINGS[66]);
        threadPanel.setLayout(new MigLayout(STRINGS[119], STRINGS[65], STRINGS[58]));

        threadPanel.add(new JLabel(STRINGS[134]), STRINGS[56]);

        threadCountSpinner = new JSpinner();
        // Starts at threadCount and ranges from 1 to the processor count.
        threadCountSpinner.setModel(new SpinnerNumberModel(threadCount, 1, maxThreads, 1));
        threadPanel.add(threadCountSpinner, STRINGS[122]);
    }

    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[140]), STRINGS[101],
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel.setLayout(new MigLayout(STRINGS[119], STRINGS[16], STRINGS[58]));

        keepOriginalBox = new JCheckBox(STRINGS[24]);
        keepOriginalBox.addActionListener(e -> onOptionToggled(keepOriginalBox));
        // Starts selected; onOptionToggled forces it on and disables it whenever hidden, links and
        // skip-empty are all off.
        keepOriginalBox.setSelected(true);
        panel.add(keepOriginalBox, STRINGS[25]);

        includeHiddenBox = new JCheckBox(STRINGS[131]);
        includeHiddenBox.addActionListener(e -> onOptionToggled(includeHiddenBox));
        panel.add(includeHiddenBox, STRINGS[83]);

        followLinksBox = new JCheckBox(STRINGS[109]);
        followLinksBox.addActionListener(e -> onOptionToggled(followLinksBox));
        panel.add(followLinksBox, STRINGS[30]);

        skipEmptyBox = new JCheckBox(STRINGS[102]);
        skipEmptyBox.addActionListener(e -> onOptionToggled(skipEmptyBox));
        panel.add(skipEmptyBox, STRINGS[3]);

        matchNameBox = new JCheckBox(STRINGS[94]);
        // Name and size matching start enabled and are passed to loading and to applyOptions.
        matchNameBox.setSelected(true);
        matchNameBox.addActionListener(e -> onOptionToggled(matchNameBox));
        panel.add(matchNameBox, STRINGS[81]);

        matchSizeBox = new JCheckBox(STRINGS[73]);
        matchSizeBox.setSelected(true);
        matchSizeBox.addActionListener(e -> onOptionToggled(matchSizeBox));
        panel.add(matchSizeBox, STRINGS[71]);

        return panel;
    }

    private JPanel createTablePanel() {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new MigLayout(STRINGS[119], STRINGS[96], STRINGS[85]));

        recordTable = new FileTableModel();

        // Ignores intermediate selection events so the remove button is updated once per settled
        // selection.
        recordTable.getTable().getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting())
                updateButtonsForSelection(recordTable.getTable());
        });

        JScrollPane tableScrollPane = new JScrollPane(recordTable.getTable());
        tableScrollPane.setViewportView(recordTable.getTable());
        // These columns are hidden from view only; the records keep the data, and the detailed
        // clipboard copy still includes it.
        recordTable.hideColumn(ColumnId.FILEPATH.getIndex());
        recordTable.hideColumn(ColumnId.FILEEXT.getIndex());

        recordTable.hideColumn(ColumnId.ID.getIndex());
        recordTable.hideColumn(ColumnId.STATE.getIndex());

        recordTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setPreferredWidth(40);
        recordTable.getTable().getColumnModel().getColumn(ColumnId.FILETYPE.getIndex()).setMaxWidth(40);

        recordTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setPreferredWidth(100);
        recordTable.getTable().getColumnModel().getColumn(ColumnId.FILENAME.getIndex()).setMaxWidth(400);

        recordTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setPreferredWidth(150);
        recordTable.getTable().getColumnModel().getColumn(ColumnId.STATUS.getIndex()).setMaxWidth(400);
        recordTable.getTable().getColumnModel().getColumn(ColumnId.COMMENT.getIndex()).setPreferredWidth(150);
        tablePanel.add(tableScrollPane, STRINGS[39]);

        JPopupMenu popupMenu = new JPopupMenu();
        // Attached to both the scroll pane and the table, so a click on the empty area below the
        // rows also opens the menu.
        attachPopup(tableScrollPane, popupMenu);
        attachPopup(recordTable.getTable(), popupMenu);
        JLabel lblPopupTitle = new JLabel(STRINGS[118]);
        popupMenu.add(lblPopupTitle);
        popupMenu.addSeparator();

        JMenuItem mntmCopySimple = new JMenuItem(STRINGS[20]);
        popupMenu.add(mntmCopySimple);
        // Copies only the file names of the selected rows.
        mntmCopySimple.addActionListener(e -> copySelectedToClipboard(false));

        JMenuItem mntmCopyWithDetails = new JMenuItem(STRINGS[17]);
        popupMenu.add(mntmCopyWithDetails);
        // Copies a header plus eight tab-separated fields per selected row.
        mntmCopyWithDetails.addActionListener(e -> copySelectedToClipboard(true));
        return tablePanel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout(STRINGS[119], STRINGS[7], STRINGS[127]));

        JButton addButton = new JButton();
        Bindings.setupButton("", STRINGS[68], 32, STRINGS[75], addButton);
        addButton.setEnabled(false);
        // The folder chooser opens at a directory read from a system property; a chosen folder is
        // walked for files with the given extension.
        addButton.addActionListener(e -> {
            Path targetFolder = chooseFolder(Paths.get(System.getProperty(STRINGS[59])));
            if (targetFolder != null)
                scanFolder(targetFolder, STRINGS[29]);
        });
        buttonPanel.add(addButton, STRINGS[40]);

        JButton addByCopyButton = new JButton();
        Bindings.setupButton("", STRINGS[141], 32, STRINGS[54], addByCopyButton);
        addByCopyButton.setEnabled(false);
        buttonPanel.add(addByCopyButton, STRINGS[88]);

        removeButton = new JButton();
        Bindings.setupButton("", STRINGS[129], 32, STRINGS[61], removeButton);
        removeButton.addActionListener(e -> removeSelectedRows());
        removeButton.setEnabled(false);
        buttonPanel.add(removeButton, STRINGS[78]);

        JButton settingsButton = new JButton();
        Bindings.setupButton("", STRINGS[84], ICON_SIZE, STRINGS[123], settingsButton);
        // Shows the options dialog whose settings later reach the loaders and workers.
        settingsButton.addActionListener(e -> settings.setVisible(true));
        buttonPanel.add(settingsButton, STRINGS[22]);

        refreshButton = new JButton();
        Bindings.setupButton("", STRINGS[15], 32, STRINGS[136], refreshButton);
        // Re-checks errors and duplicates without reloading files.
        refreshButton.addActionListener(e -> refreshDuplicateState());
        buttonPanel.add(refreshButton, STRINGS[1]);

        clearButton = new JButton();
        Bindings.setupButton("", STRINGS[2], 32, STRINGS[36], clearButton);
        // Emptying the table also resets an automatic output path, so the next scan picks a new
        // one, and disables start.
        clearButton.addActionListener(e -> {
            recordTable.clear();
            clearAutoOutputPath();
            if (startButton != null)
                startButton.setEnabled(false);
        });
        buttonPanel.add(clearButton, STRINGS[125]);

        return buttonPanel;
    }

    private String getTitle() {
        return STRINGS[106];
    }

    private void clearAutoOutputPath() {
        // A path given at launch survives clearing; an automatic one is forgotten.
        if (outputPathAuto) outputPath = null;
    }



    /////////////////////////////////////////////
    // listeners
    /////////////////////////////////////////////

    private void updateButtonsForSelection(JTable table) {
        final int count = table.getSelectedRows().length;

        // Disabled first so every branch below starts from the same state.
        removeButton.setEnabled(false);
        if (count <= 0) {
            removeButton.setToolTipText(STRINGS[112]);
            return;
        }

        removeButton.setEnabled(true);
        // Several rows produce a tooltip with the count between two fixed texts; for example, 3
        // rows give STRINGS[52] + "3" + STRINGS[8].
        if (count > 1) {
            removeButton.setToolTipText(STRINGS[52] + count + STRINGS[8]);
            return;
        }

        removeButton.setToolTipText(STRINGS[137]);
    }

    private void removeSelectedRows() {
        removeButton.setEnabled(false);
        int[] selectedRows = recordTable.getTable().getSelectedRows();
        if (recordTable.getTable().getSelectedRows().length > 0) {
            int fixIndex = 0;
            for (int iRow : selectedRows) {
                // Selected indices come in ascending order, and each removal shifts later rows up
                // by one. For example, the selection {2, 5, 6} removes rows 2, 4 and 4.
                iRow -= fixIndex;
                recordTable.removeRow(iRow);
                fixIndex++;
            }
        }
        // With no rows left, the automatic output path is reset and start is disabled.
        if(recordTable.getTable().getRowCount()==0) {
            clearAutoOutputPath();
            startButton.setEnabled(false); // no file left
        }
    }

    private void copySelectedToClipboard(boolean detailed) {
        final int[] selectedRows = recordTable.getTable().getSelectedRows();
        if (recordTable.getTable().getSelectedRows().length > 0) {
            StringBuilder builder = new StringBuilder();
            // The detailed form starts with a header line before the rows.
            if (detailed)
                builder.append(STRINGS[145] + STRINGS[98]);
            for (int iRow : selectedRows) {
                Capabilities item = recordTable.getRecord(iRow);
                String line = detailed ?
                        item.getFilePath() + "\t" +
                                item.getDisplayName() + "\t" +
                                item.getFileName() + "\t" +
                                item.getExtension() + "\t" +
                                item.getFileType() + "\t" +
                                item.getState() + "\t" +
                                item.getStatus() + "\t" +
                                item.getComment() : item.getFileName();
                // Each line is followed by the separator from the string table.
                builder.append(line + STRINGS[5]);
            }
            StringSelection stringSelection = new StringSelection(builder.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        }
    }

    private void onOptionToggled(Object reason) {
        // Keep-original can only be turned off while at least one of hidden, links or skip-empty
        // is selected.
        if (includeHiddenBox.isSelected() || followLinksBox.isSelected() || skipEmptyBox.isSelected()) {
            keepOriginalBox.setEnabled(true);
        } else {
            keepOriginalBox.setSelected(true);
            keepOriginalBox.setEnabled(false);
        }

        // Every toggle re-applies all options to all rows, not just the changed one.
        applyOptionsToRows();
    }

    private void applyOptionsToRows() {
        int startId = (int) startIdSpinner.getValue();
        for (int i = 0; i < recordTable.size(); i++) {
            Capabilities info = recordTable.getRecord(i);
            // Ids are consecutive from the spinner value; for example, start 5 over three rows
            // gives 5, 6 and 7.
            info.applyOptions(startId + i,
                    includeHiddenBox.isSelected(),
                    followLinksBox.isSelected(),
                    keepOriginalBox.isSelected(),
                    skipEmptyBox.isSelected(),
                    matchNameBox.isSelected(),
                    matchSizeBox.isSelected()
            );
        }
        // Options can change errors and duplicates, so the start state and duplicate selection are
        // recomputed before repainting.
        refreshDuplicateState();
        recordTable.getTable().repaint();
    }

    private void refreshDuplicateState() {
        // Start is enabled only when no errors exist; the rows with duplicate status are then
        // selected.
        updateStartButton();
        selectDuplicateRows();
    }

    private void setRunning(boolean isRunning) {
        // Path controls change only in automatic mode, so a path given at launch stays locked
        // after a run.
        if (outputPathAuto) {
            outputPathField.setEnabled(!isRunning);
            outputPathField.setEditable(!isRunning);
            browseButton.setEnabled(!isRunning);
        }
        clearButton.setEnabled(!isRunning);
        refreshButton.setEnabled(!isRunning);
    }



    /////////////////////////////////////////////
    // file scan / record preparation
    /////////////////////////////////////////////

    private void scanFolder(Path folder, String fileExtension) {
        try {
            // Absolute so the walk and the paths it collects do not depend on the working
            // directory.
            folder = folder.toAbsolutePath();
            // Makes sure the extension starts with the prefix the collector expects.
            if(!fileExtension.startsWith(STRINGS[133])) fileExtension = STRINGS[115] + fileExtension;
            FileTreeCollector collector = new FileTreeCollector(fileExtension);
            // The collector gathers paths of matching files; finish is called before its list is
            // read.
            Files.walkFileTree(folder, collector);
            collector.finish();

            // The output folder is read from the text field before loading.
            outputPath = Paths.get(outputPathField.getText());
            // New ids continue after existing rows; for example, spinner 1 with 3 rows present
            // gives a first id of 4.
            int baseId = (int) startIdSpinner.getValue() + recordTable.size(); // adjust new ids to existing amount of items
            int fileCounter = 0;
            for (String sFilePath : collector.files) {
                // scanFile returns how many records it loaded, so each file's ids start after the
                // previous file's.
                fileCounter += scanFile(new File(sFilePath), baseId + fileCounter);
            }
            // Runs once after all files are loaded, not once per file.
            startAnalysis();

        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    private void scanFiles(final java.io.File[] files) {
        // Same numbering as scanFolder: ids continue after the rows already in the table.
        int baseId = (int) startIdSpinner.getValue() + recordTable.size(); // adjust new ids to existing amount of items
        int fileCounter = 0;
        for (final File file : files) {
            fileCounter += scanFile(file, baseId + fileCounter);
        }
        startAnalysis();
    }

    // returns loaded files count
    private int scanFile(File file, int baseId) {
        // Ids handed out while loading this file start at baseId.
        ProgressCounter counter = new ProgressCounter(baseId);
        List<Capabilities> items = Capabilities.loadRecords(file, counter, settings.getOptions(),
                recordTable, includeHiddenBox.isSelected(), followLinksBox.isSelected(),
                keepOriginalBox.isSelected(), skipEmptyBox.isSelected(),
                matchNameBox.isSelected(), matchSizeBox.isSelected());
        // A file that yields no records adds nothing and leaves the output path untouched.
        if (Strings2.isEmpty(items)) return 0;

        // generate output path
        Path outPath = file.toPath().getParent().toAbsolutePath();
        // The first file that yields records sets the output folder to its parent directory when
        // none is set yet.
        if (outputPath == null) {
            outputPath = outPath;
            outputPathField.setText(outputPath.toString());
        }

        for (Capabilities item : items) {
            recordTable.addRecord(item);
        }

        // The caller adds this to its offset so ids stay consecutive across files.
        return items.size();
    }

    private void updateStartButton() {
        List<Capabilities> allRecords = new ArrayList<>();
        for (int i = 0; i < recordTable.size(); i++) {
            allRecords.add(recordTable.getRecord(i));
        }
        List<Capabilities> errors = Capabilities.findErrors(allRecords, null);
        // Needs both an empty error list and at least one row.
        startButton.setEnabled(Strings2.isEmpty(errors) && recordTable.size() > 0);
    }

    private void selectDuplicateRows() {
        List<Capabilities> allRecords = new ArrayList<>();
        for (int i = 0; i < recordTable.size(); i++) {
            allRecords.add(recordTable.getRecord(i));
        }
        List<Capabilities> duplicates = Capabilities.findDuplicates(allRecords, null);

        // Without duplicates, the user's current selection is kept.
        if (Strings2.isEmpty(duplicates)) return;

        // The selection is replaced by exactly the rows whose status code is the duplicate code;
        // the selection listener then enables the remove button for them.
        recordTable.getTable().clearSelection();
        for (int i = 0; i < recordTable.size(); i++) {
            Capabilities rec = recordTable.getRecord(i);
            if (rec.getStatusCode() != ItemStatus.DUPLICATEPOSITION.getCode()) continue;

            recordTable.getTable().addRowSelectionInterval(i, i);
        }
    }



    // ----------------------------------------------------------
	// --- Processing
	// ----------------------------------------------------------

    private Path chooseFolder(Path initialDir) {
        // JavaFX directory chooser, run through a wrapper from this Swing code.
        DirectoryChooser dirChooser = new DirectoryChooser();
        dirChooser.setTitle(Translator.translate(STRINGS[139]));
        // An initial directory is set only if it exists.
        if (initialDir != null && initialDir.toFile().exists()) {
            dirChooser.setInitialDirectory(initialDir.toFile());
        }
        DirectoryChooserWrapper wrapper = new DirectoryChooserWrapper(dirChooser);
        File chosenDir = wrapper.showDialog();
        // Null means the dialog was cancelled.
        if (chosenDir == null) return null;

        if (chosenDir.exists()) return chosenDir.toPath();

        // A chosen directory that does not exist falls back to its parent when the parent exists;
        // otherwise the result is null.
        if (chosenDir.getParentFile().exists()) return chosenDir.getParentFile().toPath();

        return null;
    }

    private Path chooseOutputFolder() {
        // Syncs outputPath with the field, and on cancel returns that same path so the field keeps
        // its text.
        outputPath = Paths.get(outputPathField.getText());
        Path outDir = outputPath;
        Path chosenDir = chooseFolder(outputPath);
        if (chosenDir != null) outDir = chosenDir.toAbsolutePath();
        return outDir;
    }

    private void startAnalysis() {
        // The wait cursor stays until onAnalysisDone restores it.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        startButton.setEnabled(false);
        startButton.setText(STRINGS[93]);

        // The progress bar is both passed to the worker and registered for its property changes.
        ProcessingWorker processor = new ProcessingWorker(settings.getOptions(), recordTable, progressBar);
        processor.addPropertyChangeListener(progressBar);
        processor.setOnDone(() -> onAnalysisDone());
        processor.execute();
    }

    private void onAnalysisDone() {
        System.out.println(STRINGS[113]);
        // The table is refreshed with analysis results before the start state is computed.
        recordTable.refresh();
        progressBar.setProgress(0);
        // Enables start whenever rows exist; refreshDuplicateState runs after it so that errors
        // can disable start again.
        setStartMode(true);

        refreshDuplicateState();

        // The status label shows the final row count after a fixed text.
        statusLabel.setText(STRINGS[95] + recordTable.size());

        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void startProcessing() {
        // A failed license check leaves every control unchanged.
        if (!checkLicense()) return;

        setRunning(true);
        elapsedLabel.setVisible(true);
        startTimeMillis = System.currentTimeMillis();
        // Copies go to whatever the field holds at start time.
        outputPath = Paths.get(outputPathField.getText());

        String libFolderName = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath().replace(STRINGS[4], " ");
        libFolderName = libFolderName.substring(0, libFolderName.lastIndexOf(File.separator)); //parent folder.

		setStartMode(false);

        processedCount = 0;
        progressBar.setProgress(0);
        // Set to -1 so the first launch takes row 0.
        currentIndex = -1;
        threadCount = (int) threadCountSpinner.getValue();
        Log.logger.info(STRINGS[130], threadCount);
        // Launches up to threadCount workers on consecutive rows; past the last row, getRecord
        // gives null and the slot is skipped. For example, 4 threads and 2 rows give workers for
        // rows 0 and 1, with currentIndex ending at 1.
        for (int i = 1; i <= threadCount; i++) {
            Capabilities item = recordTable.getRecord(currentIndex + 1);
            if (item == null) continue;

            currentIndex++;
            statusLabel.setText(STRINGS[116] + (currentIndex + 1) + STRINGS[103] + recordTable.size());

            Path outputFolder = resolveOutputPath(outputPath, item);

            CopyWorker processor = new CopyWorker(settings.getOptions(), item, item.getProgress(),
                    false, outputFolder, filterField.getText());

            // Only the first launched record prepares the output folder; a failure is printed and
            // processing continues.
            if (i == 1) {
                try {
                    Capabilities.prepareOutputFolder(outputFolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            processor.addPropertyChangeListener(item.getProgress());

            // Each completion continues the chain in processRecord, which keeps about threadCount
            // copies running.
            processor.setOnDone(() -> processRecord(item));
            processor.execute();
            MemoryUtil.printMemoryUsage(false);
        }
    }

    private boolean checkLicense() {
        // no license check on distrib
        Environment script = appContext.getEnvironment();
        // Without an environment, processing is refused.
        if (script == null) {
            return false;
        } else if (script.getEdition() == Edition.DISTRIB) {
            return true;
        }

        // Rows with secondary extensions must fit that feature's license limit; the primary
        // feature is checked after it.
        int f1Count = recordTable.countMatching(ExtensionRules.secondaryExtensions());
        if (f1Count > 0 && !checkFeature(script, SECONDARY_FEATURE, f1Count))
            return false;

        int f2Count = recordTable.countMatching(ExtensionRules.primaryExtensions());
        if (f2Count > 0 && !checkFeature(script, PRIMARY_FEATURE, f2Count))
            return false;

        return true;
    }

    private boolean checkFeature(Environment script, String feature, int itemCount) {
        LicenseEntry entry = script.getLicense(feature);
        if (entry == null) {
            // The reference comparison picks the message variant; it works because callers pass
            // the constant itself.
            showError(STRINGS[69], feature == SECONDARY_FEATURE);
            return false;
        }
        // The limit must cover every matching row; for example, a limit of 10 with 12 rows is
        // refused.
        if (entry.getLimit() < itemCount) {
            showError(STRINGS[82], feature == SECONDARY_FEATURE);
            return false;
        }
        return true;
    }

    private void showError(String errorCode, boolean isLimitedFeature) {
        System.err.println(errorCode);
        StringBuilder errorBuilder = new StringBuilder();
        String header = "";
        // Compared by reference; callers pass these exact table entries. Any other code gives an
        // empty message and header.
        if(errorCode == STRINGS[69]) {
            errorBuilder.append(STRINGS[64]);
            errorBuilder.append(isLimitedFeature ? STRINGS[121] : STRINGS[6]);
            header = STRINGS[45];
        }
        if (errorCode == STRINGS[82]) {
            errorBuilder.append(STRINGS[72]);
            errorBuilder.append(isLimitedFeature ? STRINGS[19] : STRINGS[18]);
            header = STRINGS[26];
        }

        JOptionPane.showMessageDialog(
                frame,
                errorBuilder.toString(),
                header,
                JOptionPane.ERROR_MESSAGE);
    }

    private Path resolveOutputPath(Path outputFolder, Capabilities item) {
        Path subFolder = outputFolder;

        // Mirrors the record's path under outputPath with its root prefix removed; for example,
        // with prefix "/", "/data/in" becomes outputPath/data/in. The field outputPath is used
        // here, not the parameter.
        if (preserveStructureBox.isSelected()) {
            Path parentPath = item.getFilePath();
            String extractedPrefix = FilenameUtils.getPrefix(parentPath.toString());
            String extractedPath = parentPath.toString().substring(extractedPrefix.length());
            subFolder = outputPath.resolve(extractedPath);
        }

        Log.logger.info(STRINGS[128], item.getId(), subFolder);
        // A failed directory creation is only logged; the path is returned anyway.
        if (!subFolder.toFile().exists()) {
            if (!subFolder.toFile().mkdirs()) {
                Log.logger.error(STRINGS[27], subFolder);
            }
        }
        return subFolder;
    }

    private void processRecord(Capabilities item) {
        // Counted before the result check, so failed copies also advance progress.
        processedCount++;

        // A result of 1 consumes one unit of the feature matching the extension; a failed consume
        // is only logged.
        if (item.getResult() == 1) {
            Environment script = appContext.getEnvironment();
            if (ExtensionRules.isPrimary(item.getExtension())) {
                if (!script.consume(STRINGS[60], 1)) {
                    Log.logger.error(STRINGS[44], STRINGS[60]);
                }
            } else if (ExtensionRules.isSecondary(item.getExtension())) {
                // check limited usage for secondary feature
                if (!script.consume(STRINGS[23], 1)) {
                    Log.logger.error(STRINGS[76], STRINGS[23]);
                }
            }
        }

        // Percentage of rows finished; for example, 3 of 8 gives 37.
        int progress = (int) (100.0F * processedCount / recordTable.size());
		progressBar.setProgress(progress);

        Log.logger.info(STRINGS[14], item.getDisplayName());
        MemoryUtil.printMemoryUsage(false);

        recordTable.refresh();
        // Each completion moves one row forward, so all running chains together cover every row
        // once.
        currentIndex++;
        Capabilities record = recordTable.getRecord(currentIndex);
        // The next row starts only if its copy state is -1, meaning it was not handled before.
        if (record != null && record.getCopyState() == -1) {
            statusLabel.setText(STRINGS[110] + (currentIndex + 1) + STRINGS[74] + recordTable.size());
            // copy item not handled before
            Path outputFolder = resolveOutputPath(outputPath, record);
            CopyWorker processor = new CopyWorker(settings.getOptions(), record, record.getProgress(),
                    false, outputFolder, filterField.getText());
            processor.addPropertyChangeListener(record.getProgress());
            processor.setOnDone(() -> processRecord(record));
            processor.execute();
            recordTable.refresh();
        } else if (!CopyWorker.isAnyRunning()) {
            Log.logger.info(STRINGS[111]);
            setRunning(false);
            setStartMode(true);
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            statusLabel.setText(STRINGS[9] + recordTable.size() + STRINGS[37]);
            recordTable.refresh();
        }
    }

    /**
     * The shared listener opens the same menu for any component it is attached to.
     */
    private static void attachPopup(final Component component, final JPopupMenu popupMenu) {
        component.addMouseListener(new PopupTriggerListener(popupMenu));
    }

    private void setStartMode(boolean enabled) {
        // Called before the status panel exists, when there is no button yet.
        if (startButton == null) return;
        int filesCount = recordTable != null ? recordTable.size() : 0;
        // Start is only enabled when a copy is possible, that is, when rows exist.
        startButton.setEnabled(enabled && filesCount > 0); // no copy if file list empty
        // The toggle is unpressed in both modes; text and icon show which action a click starts.
        startButton.setSelected(false);
        String buttonTextKey = enabled ? STRINGS[138] : STRINGS[34];
        startButton.setText(buttonTextKey);
        String iconName = enabled ? STRINGS[62] : STRINGS[105];
        startButton.setIcon(IconLoader.loadIcon(iconName, ICON_SIZE));
        // The rollover icon is 6 pixels larger than the normal one.
        startButton.setRolloverIcon(IconLoader.loadIcon(iconName, ICON_SIZE + 6));
    }
}
