/*
 * Builds and runs a Swing window that scans an input folder for entries, lets the user pick one of
 * three processing modes, and runs the chosen work on background threads while a text area shows
 * the log. The constructor lays out every control, and then `refreshState(1)` starts the first
 * scan. Scans run through `ScanTask`, which gets a fresh file list, and their results come back
 * through `loadFiles`, which stores the entries and enables the option panels. The Start button
 * passes either the filtered or the full entry list to `ProcessTask`. `waitForTasks` polls the
 * futures and drives the progress bar, and the static `processItem` moves staged images into place
 * for one entry and records its properties.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import app.cache.ColorProfile;
import app.cache.Frame2;
import app.cache.ImageSaver;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * BatchImageFrame — Main window for batch processing of image entries.
 */
public class BatchImageFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned only in `main`, after the constructor has returned, so code reached from the
     * constructor must not use it. The Exit button and `showFileChooser` read it when they run.
     */
    private static BatchImageFrame instance;

    // Loaded file entries
    private List<EntryCleaner> items = null;
    /**
     * Holds the subset of `items` built by the Filter button. It is read only while the filter
     * checkbox is selected and the Filter button is disabled.
     */
    private List<EntryCleaner> filteredItems = null;

    /**
     * Taken from the decoded table in the static initializer. No code here reads it.
     */
    private static final String prefix;

    /**
     * Set by `loadFiles` to the folder of the last scan. The input chooser opens there.
     */
    File selectedFolder = null;
    /**
     * Taken from the decoded table when the class loads. It is package-visible and not reassigned
     * here.
     */
    static String tempDir;
    /**
     * Used by `waitForTasks` as the divisor for the percentage, so it must be set to the number of
     * tracked futures before polling starts.
     */
    int totalCount = 0;


    private JButton browseButton;
    private JButton browseOutputButton;
    private JButton clearLogButton;
    JButton startButton;
    private JButton exitButton;
    JProgressBar progressBar;
    JTextField inputField;
    JTextField outputField;
    JTextField suffixField;
    /**
     * Created in `main` after the frame exists. Both browse handlers depend on `main` having run
     * first.
     */
    private static FileChooser2 fileChooser;

    // UI labels
    private JLabel infoLabel;
    private JLabel extraLabel;
    JLabel progressLabel;

    // Panels and radio buttons
    private JPanel optionsPanel;
    JRadioButton firstModeButton;
    JRadioButton secondModeButton;
    JRadioButton thirdModeButton;
    JLabel statusLabel;
    private JLabel sizeLabel;
    private JLabel unitLabel;

    // Spinners and checkboxes
    JSpinner scaleSpinner;
    JCheckBox toggleCheckBox;
    JCheckBox subToggleCheckBox;
    JCheckBox optionCheckBox;
    private JScrollPane logScrollPane;
    private JTextArea logArea;

    // Mode panels
    private JPanel sizePanel;
    private JPanel firstModePanel;
    private JPanel secondModePanel;
    private JPanel thirdModePanel;
    /**
     * Groups the three mode radio buttons so that selecting one clears the others.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();

    private JPanel logPanel;
    private JPanel inputPanel;

    // Filter fields
    private JCheckBox filterCheckBox;
    private JTextField filterField;
    /**
     * A disabled Filter button marks that the current filter has been applied. The Start button
     * and `loadFiles` both test for that state.
     */
    JButton filterButton;
    JLabel filterCountLabel;
    private JLabel filterLabel;

    // Size/aspect fields
    private JLabel widthLabel;
    private JLabel suffixLabel;
    private JLabel outputLabel;
    JSpinner heightSpinner;
    JSpinner widthSpinner;
    JSpinner ratioSpinner;
    private JLabel dimensionLabel;

    // Processing state
    boolean busy = false;
    /**
     * Passed to `listFiles` in `collectFiles`. Only entries it accepts are collected or descended
     * into.
     */
    private static final FileFilter imageFilter;
    /**
     * A pool of one thread, so any work submitted to it runs one task at a time.
     */
    static final ExecutorService executor;
    /**
     * Sends each message through `log`, so it can be handed to code that expects a
     * `Consumer<String>`, such as `processItem`.
     */
    Consumer<String> logConsumer = message -> log(message);

    // Threshold controls
    private JPanel subOptionsPanel;
    JCheckBox thresholdCheckBox;
    JSpinner minSpinner;
    private JLabel minLabel;
    private JLabel maxLabel;
    JSpinner maxSpinner;
    private JPanel thresholdPanel;
    /**
     * Read from other classes through `getAspectCheckBox`.
     */
    JCheckBox aspectCheckBox;

    private static final String[] strings;

    // Decodes the string table: every chunk is XORed with a per-table key and a position-based mask
    static {
        // Holds 154 slots, each filled with the empty string first, so any slot the loop doesn't
        // reach still reads as an empty string rather than null.
        String[] decoded = new String[154];
        int count = 0;
        String table = "";
        int tableLength = "".length();
        // The first chunk's length starts as a fixed value, and `index` starts at -1 so that the
        // pre-increment at the top of the loop lands on position 0.
        char chunkLength = '\r';
        int index = -1;
        int key = 26;
        boolean lastTable = false;
        java.util.Arrays.fill(decoded, "");
        while (tableLength > 0) {
            index++;
            char[] chars = table.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles with the character's position inside the chunk, taken modulo 7,
                // and is combined with the table's key before XORing.
                switch (pos % 7) {
                    case 0: mask = 12; break;
                    case 1: mask = 113; break;
                    case 2: mask = 85; break;
                    case 3: mask = 70; break;
                    case 4: mask = 116; break;
                    case 5: mask = 95; break;
                    default: mask = 11; break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // After each chunk, the character that follows it gives the next chunk's length. The
            // `index++` at the top of the loop then steps past that length character.
            if ((index += chunkLength) < tableLength) {
                chunkLength = table.charAt(index);
                continue;
            }
            // Once the first table is used up, the loop resets its position and length state and
            // runs once more with a second key. The `lastTable` flag ends the loop after that
            // second pass.
            if (lastTable) {
                break;
            }
            table = "";
            tableLength = "".length();
            chunkLength = '\r';
            index = -1;
            key = 51;
            lastTable = true;
        }
        strings = decoded;
        // These two fields, the suffix filter and the executor can only be set once the string
        // table is ready, because they are initialised after it.
        prefix = strings[89];
        tempDir = strings[22];
        imageFilter = new SuffixFilter();
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Builds the whole window, shows it, and then triggers an initial scan of whatever path the
     * input field holds.
     */
    public BatchImageFrame() {
        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(BatchImageFrame.class.getResource(strings[138])));
        // These theme properties are handed to the Aluminium theme before its look and feel is
        // installed. The theme has to be set first for it to apply.
        Properties props = new Properties();
        props.put(strings[123], "");
        props.put(strings[29], strings[117]);
        props.put(strings[122], strings[35]);
        props.put(strings[84], strings[35]);
        props.put(strings[139], strings[127]);
        props.put(strings[91], strings[60]);
        props.put(strings[59], strings[57]);

        // If the look and feel can't be installed, the error is logged at debug level and the
        // window carries on with the current look and feel.
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[75]);
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        setTitle(strings[98]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        getContentPane().setLayout(new MigLayout("", strings[143], strings[113]));

        inputPanel = new JPanel();
        inputPanel.setLayout(new MigLayout("", strings[48], strings[20]));
        // Attaches `DropListener2` to the whole input panel through `ButtonBinder`. The text field
        // gets its own listener further down.
        new ButtonBinder(inputPanel, new DropListener2(this));
        getContentPane().add(inputPanel, strings[38]);

        JLabel inputLabel = new JLabel(strings[95]);
        inputPanel.add(inputLabel, strings[58]);

        statusLabel = new JLabel(strings[146]);
        inputPanel.add(statusLabel, strings[148]);
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setFont(new Font(strings[36], Font.BOLD, 12));
        statusLabel.setForeground(Color.DARK_GRAY);

        inputField = new JTextField();
        inputPanel.add(inputField, strings[61]);
        inputField.setFont(new Font(strings[36], Font.PLAIN, 10));
        inputField.addKeyListener(new InputKeyListener(this));
        inputField.setColumns(10);
        new ButtonBinder(inputField, new DropListener3(this));

        browseButton = new JButton(strings[55]);
        browseButton.addActionListener(e -> chooseInputFolder());
        inputPanel.add(browseButton, strings[105]);

        filterCheckBox = new JCheckBox(strings[85]);
        // Shows or hides the filter field, button, count label and caption together, following the
        // checkbox.
        filterCheckBox.addActionListener(e -> {
            filterField.setVisible(filterCheckBox.isSelected());
            filterButton.setVisible(filterCheckBox.isSelected());
            filterCountLabel.setVisible(filterCheckBox.isSelected());
            filterLabel.setVisible(filterCheckBox.isSelected());
        });
        inputPanel.add(filterCheckBox, strings[50]);

        filterLabel = new JLabel(strings[15]);
        inputPanel.add(filterLabel, strings[135]);

        toggleCheckBox = new JCheckBox(strings[116]);
        inputPanel.add(toggleCheckBox, strings[69]);
        toggleCheckBox.setSelected(true);
        // Unchecking disables the dependent checkbox. Toggling in either direction clears it, so
        // re-checking enables it but leaves it unselected.
        toggleCheckBox.addActionListener(e -> {
            subToggleCheckBox.setEnabled(toggleCheckBox.isSelected());
            subToggleCheckBox.setSelected(false);
        });

        subToggleCheckBox = new JCheckBox(strings[101]);
        inputPanel.add(subToggleCheckBox, strings[6]);
        subToggleCheckBox.setEnabled(true);
        subToggleCheckBox.setSelected(false);

        filterField = new JTextField();
        filterField.addKeyListener(new LabelSwapKeyListener(this));
        filterField.setFont(new Font(strings[36], Font.BOLD, 12));
        filterField.setHorizontalAlignment(SwingConstants.CENTER);
        inputPanel.add(filterField, strings[46]);
        filterField.setColumns(10);

        filterCountLabel = new JLabel(strings[141]);
        filterCountLabel.setFont(new Font(strings[36], Font.PLAIN, 11));
        inputPanel.add(filterCountLabel, strings[128]);

        filterButton = new JButton(strings[51]);
        filterButton.addActionListener(e -> {
            // Upper-cases the typed prefix to match `filterItems`, which also upper-cases each
            // entry name. Disabling the button then records that the filter is in force.
            filteredItems = filterItems(items, filterField.getText().toUpperCase());
            filterButton.setEnabled(false);
            filterCountLabel.setText(strings[133] + filteredItems.size());
            filterCountLabel.setFont(new Font(strings[36], Font.BOLD, 11));
        });
        inputPanel.add(filterButton, strings[106]);

        // A new `JCheckBox` starts unselected, so these four filter controls start hidden until
        // the box is ticked.
        filterButton.setVisible(filterCheckBox.isSelected());
        filterCountLabel.setVisible(filterCheckBox.isSelected());
        filterField.setVisible(filterCheckBox.isSelected());
        filterLabel.setVisible(filterCheckBox.isSelected());

        optionsPanel = new JPanel();
        getContentPane().add(optionsPanel, strings[26]);
        optionsPanel.setLayout(new MigLayout("", strings[147], strings[12]));

        SpinnerNumberModel scaleModel = new SpinnerNumberModel(1.1f, 0.1, 2.0, 0.1f);

        firstModePanel = new JPanel();
        firstModePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(firstModePanel, strings[68]);
        firstModePanel.setLayout(new MigLayout(strings[17], strings[81], strings[14]));

        firstModeButton = new JRadioButton(strings[126]);
        // Each mode button runs the same handler. It enables only the selected mode's panel and
        // then calls `refreshState(0)` to work out whether Start should be enabled for that mode.
        firstModeButton.addActionListener(e -> {
            setModeEnabled(true);
            refreshState(0);
        });
        modeGroup.add(firstModeButton);
        firstModePanel.add(firstModeButton, strings[144]);

        sizePanel = new JPanel();
        firstModePanel.add(sizePanel, strings[110]);
        sizePanel.setLayout(new MigLayout("", strings[150], strings[49]));

        aspectCheckBox = new JCheckBox(strings[30]);
        aspectCheckBox.setSelected(true);
        sizePanel.add(aspectCheckBox, strings[119]);

        sizeLabel = new JLabel(strings[10]);
        sizePanel.add(sizeLabel, strings[39]);

        widthSpinner = new JSpinner();
        // Width ranges from 1 to 50 and starts at 1. Height below uses the same range and starts
        // at 4.
        widthSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
        widthSpinner.setToolTipText(strings[107]);
        sizePanel.add(widthSpinner, strings[41]);

        infoLabel = new JLabel("");
        sizePanel.add(infoLabel, strings[64]);

        widthLabel = new JLabel(strings[109]);
        sizePanel.add(widthLabel, strings[44]);

        heightSpinner = new JSpinner();
        heightSpinner.setToolTipText(strings[140]);
        heightSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
        sizePanel.add(heightSpinner, strings[16]);

        dimensionLabel = new JLabel(strings[108]);
        sizePanel.add(dimensionLabel, strings[83]);

        unitLabel = new JLabel(strings[82]);
        sizePanel.add(unitLabel, strings[137]);

        scaleSpinner = new JSpinner();
        sizePanel.add(scaleSpinner, strings[3]);
        scaleSpinner.setModel(scaleModel);

        secondModePanel = new JPanel();
        secondModePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(secondModePanel, strings[115]);

        secondModeButton = new JRadioButton(strings[151]);
        secondModeButton.addActionListener(e -> {
            setModeEnabled(true);
            refreshState(0);
        });
        secondModePanel.setLayout(new MigLayout(strings[62], strings[102], strings[142]));
        modeGroup.add(secondModeButton);
        secondModePanel.add(secondModeButton, strings[100]);

        suffixLabel = new JLabel(strings[2]);
        secondModePanel.add(suffixLabel, strings[131]);

        outputField = new JTextField("");
        secondModePanel.add(outputField, strings[42]);

        browseOutputButton = new JButton(strings[34]);
        browseOutputButton.addActionListener(e -> chooseOutputFolder());
        outputField.setFont(new Font(strings[36], Font.PLAIN, 10));
        outputField.addKeyListener(new SuffixKeyListener(this));
        secondModePanel.add(browseOutputButton, strings[52]);

        outputLabel = new JLabel(strings[53]);
        secondModePanel.add(outputLabel, strings[40]);

        JLabel suffixHintLabel = new JLabel(strings[72]);
        secondModePanel.add(suffixHintLabel, strings[54]);

        suffixField = new JTextField(strings[111]);
        secondModePanel.add(suffixField, strings[103]);
        suffixField.setFont(new Font(strings[36], Font.PLAIN, 10));

        optionCheckBox = new JCheckBox(strings[8]);
        secondModePanel.add(optionCheckBox, strings[87]);
        optionCheckBox.setSelected(true);

        ratioSpinner = new JSpinner();
        // The ratio takes whole steps from 0 to 20 and starts at 1.
        ratioSpinner.setModel(new SpinnerNumberModel(1d, 0d, 20d, 1d));
        ratioSpinner.setToolTipText(strings[11]);
        secondModePanel.add(ratioSpinner, strings[71]);

        extraLabel = new JLabel(strings[88]);
        secondModePanel.add(extraLabel, strings[145]);

        thirdModePanel = new JPanel();
        thirdModePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(thirdModePanel, strings[5]);

        thirdModeButton = new JRadioButton(strings[56]);
        thirdModeButton.addActionListener(e -> {
            setModeEnabled(true);
            refreshState(0);
        });
        thirdModePanel.setLayout(new MigLayout(strings[62], strings[96], strings[149]));
        modeGroup.add(thirdModeButton);
        thirdModePanel.add(thirdModeButton, strings[79]);

        JPanel progressPanel = new JPanel();
        getContentPane().add(progressPanel, strings[0]);
        progressPanel.setLayout(new MigLayout("", strings[65], strings[114]));

        progressLabel = new JLabel("");
        progressPanel.add(progressLabel, strings[132]);

        progressBar = new JProgressBar();
        progressPanel.add(progressBar, strings[115]);

        logPanel = new JPanel();
        getContentPane().add(logPanel, strings[112]);
        logPanel.setLayout(new MigLayout(strings[62], strings[93], strings[37]));

        logArea = new JTextArea();
        logArea.setFont(new Font(strings[86], Font.PLAIN, 11));
        // Wrapped lines keep long log messages inside the area. The caret policy keeps the caret
        // at the end of the text, so appended lines scroll into view even when they are appended
        // from a worker thread.
        logArea.setLineWrap(true);
        ((DefaultCaret) logArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        logScrollPane = new JScrollPane(logArea);
        logPanel.add(logScrollPane, strings[68]);

        JPanel buttonPanel = new JPanel();
        getContentPane().add(buttonPanel, strings[94]);
        buttonPanel.setLayout(new MigLayout(strings[62], strings[65], strings[124]));

        clearLogButton = new JButton(strings[9]);
        clearLogButton.addActionListener(e -> clearLog());
        buttonPanel.add(clearLogButton, strings[19]);

        startButton = new JButton(strings[47]);
        // When the filter is ticked and has been applied, the filtered list is processed.
        // `processItems` disables Start before it launches each `ProcessTask` thread.
        startButton.addActionListener(e -> {
            int[] steps = ConfigLoader.getFlags();
            if (filterCheckBox.isSelected() && !filterButton.isEnabled()) {
                processItems(filteredItems);
                if (steps == null) return;
            }
            processItems(items);
        });
        buttonPanel.add(startButton, strings[134]);

        exitButton = new JButton(strings[97]);
        // Hides and disposes of the frame through `instance` before exiting the JVM.
        exitButton.addActionListener(e -> {
            instance.setVisible(false);
            instance.dispose();
            System.exit(0);
        });
        buttonPanel.add(exitButton, strings[4]);

        // Sizes the window to the controls added so far and centres it on the screen. The
        // threshold controls are added after this call.
        pack();
        setLocationRelativeTo(null);

        // The options start disabled, and the first mode is selected as the default.
        Bindings.setEnabled(optionsPanel, false, null);
        firstModeButton.setSelected(true);

        subOptionsPanel = new JPanel();
        firstModePanel.add(subOptionsPanel, strings[118]);
        subOptionsPanel.setLayout(new MigLayout("", strings[65], strings[43]));

        thresholdCheckBox = new JCheckBox(strings[18]);
        subOptionsPanel.add(thresholdCheckBox, strings[132]);

        thresholdPanel = new JPanel();
        subOptionsPanel.add(thresholdPanel, strings[115]);
        thresholdPanel.setLayout(new MigLayout("", strings[32], strings[121]));

        minLabel = new JLabel(strings[21]);
        thresholdPanel.add(minLabel, strings[132]);

        minSpinner = new JSpinner();
        thresholdPanel.add(minSpinner, strings[45]);
        // The threshold range is 0 to 255, which fits 8-bit channel values. The minimum starts at
        // 0 and the maximum below starts at 245.
        minSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        maxLabel = new JLabel(strings[70]);
        thresholdPanel.add(maxLabel, strings[24]);

        maxSpinner = new JSpinner();
        thresholdPanel.add(maxSpinner, strings[80]);
        maxSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));

        // Shows the frame and then rescans the input path so the controls reflect the folder that
        // is there.
        setVisible(true);
        refreshState(1);
    }

    /**
     * Recomputes which controls and whether the Start button are enabled. A mode of 0 checks the
     * selected processing mode: the first mode launches a scan, the second counts output matches
     * and needs at least one, and the third is always ready. Any other mode rescans the input
     * folder, then enables the options and Start straight away, while the scan is still running in
     * the background.
     */
    void refreshState(int mode) {
        int[] steps = ConfigLoader.getFlags();
        boolean enabled = false;
        if (busy) { }
        // Mode 0 = a mode button was selected; any other value rescans the input folder
        if (mode == 0) {
            if (firstModeButton.isSelected()) {
                enabled = startScan();
                if (steps == null) { startButton.setEnabled(enabled); return; }
            }
            if (secondModeButton.isSelected()) {
                enabled = renameMatching() > 0;
                if (steps == null) { startButton.setEnabled(enabled); return; }
            }
            if (thirdModeButton.isSelected()) {
                enabled = true;
                if (steps == null) { startButton.setEnabled(enabled); return; }
            }
            Bindings.setEnabled(optionsPanel, false, null);
            if (steps == null) { startButton.setEnabled(enabled); return; }
        }
        enabled = true;
        startScan();
        Bindings.setEnabled(optionsPanel, enabled, null);
        setModeEnabled(enabled);
        startButton.setEnabled(enabled);
    }

    /**
     * Enables the first and second mode panels only when their own radio button is selected and
     * `enabled` is true, passing `JRadioButton.class` to `Bindings`. The third panel is not
     * touched.
     */
    private void setModeEnabled(boolean enabled) {
        Bindings.setEnabled(firstModePanel, firstModeButton.isSelected() && enabled, JRadioButton.class);
        Bindings.setEnabled(secondModePanel, secondModeButton.isSelected() && enabled, JRadioButton.class);
    }

    /**
     * Disabling only switches off the outer options panel. Enabling also re-enables the selected
     * mode's panel.
     */
    private void setOptionsEnabled(boolean enabled) {
        Bindings.setEnabled(optionsPanel, enabled, null);
        if (enabled) setModeEnabled(enabled);
    }

    /**
     * Receives the result of a scan. It stores the entries and folder, re-enables the input panel
     * that `startScan` disabled, and enables Start only when entries were found. An empty list
     * returns false and leaves the options panel as it was.
     */
    boolean loadFiles(ArrayList<EntryCleaner> files, File folder) {
        items = files;
        selectedFolder = folder;
        Bindings.setEnabled(inputPanel, true, null);
        startButton.setEnabled(!items.isEmpty());

        if (items.isEmpty()) return false;

        Bindings.setEnabled(optionsPanel, true, null);
        setModeEnabled(true);

        // Re-runs an applied filter against the new list, so `filteredItems` never refers to
        // entries from an earlier scan.
        if (filterCheckBox.isSelected() && !filterButton.isEnabled()) {
            filteredItems = filterItems(items, filterField.getText().toUpperCase());
        }
        return true;
    }

    /** Scans the selected input folder on a background thread. */
    private boolean startScan() {
        // Reads the path as typed. A missing or non-folder path is passed on to `ScanTask` as it
        // stands.
        String path = inputField.getText();
        File folder = new File(path);
        ArrayList<File> imageFiles = new ArrayList<>();
        statusLabel.setText(strings[130]);
        statusLabel.setFont(new Font(strings[92], Font.BOLD, 12));
        statusLabel.setForeground(Color.ORANGE);
        // The input panel stays disabled while scanning, which stops a second scan from being
        // started.
        Bindings.setEnabled(inputPanel, false, null);
        busy = true;
        // Launches the scan on a background thread
        ScanTask task = new ScanTask(this, folder, imageFiles);
        // Runs on its own new thread rather than on `executor`, and returns true before the scan
        // ends.
        new Thread(task).start();
        return true;
    }

    /** Counts the entries that have a matching file in the output folder and logs the unmatched ones. */
    private int renameMatching() {
        int[] steps = ConfigLoader.getFlags();
        int matched = 0;
        // Returns 0 before any scan has loaded entries.
        if (items == null) return 0;
        String targetDir = outputField.getText();
        ArrayList<File> imageFiles = new ArrayList<File>();
        File dir = new File(targetDir);
        log(strings[153] + dir + strings[77] + inputField.getText());
        // Gathers every accepted file under the output folder, recursing through sub-folders,
        // before any matching is done.
        collectFiles(dir, imageFiles);
        // Starts as a copy of every entry. Each matched entry is removed, so whatever is left is
        // logged as unmatched at the end.
        List<EntryCleaner> remaining = new ArrayList<EntryCleaner>(items);
        for (EntryCleaner entry : items) {
            for (File imgFile : imageFiles) {
                String baseName = FilenameUtils.getBaseName(imgFile.getName());
                // An output file matches when its name without extension equals the entry's base
                // name plus the suffix field. For example, entry `IMG_01` with suffix `_x` matches
                // `IMG_01_x.png` and `IMG_01_x.jpg`.
                if (!baseName.equals(entry.getBaseName() + suffixField.getText())) continue;
                log(strings[63] + imgFile.getAbsolutePath() + strings[120] + entry.getPath());
                matched++;
                remaining.remove(entry);
                imageFiles.remove(imgFile);
                if (steps == null) break;
            }
        }
        log(strings[23] + matched + "" + items.size() + strings[90]);
        for (EntryCleaner unmatched : remaining) {
            log(strings[74] + unmatched.getBaseName() + "");
        }
        return matched;
    }

    // Keeps the entries whose name starts with the given prefix
    private static List<EntryCleaner> filterItems(List<EntryCleaner> source, String prefix) {
        // A null source yields an empty list, so the count label shows 0 before any scan.
        ConfigLoader.getFlags();
        List<EntryCleaner> filtered = new ArrayList<EntryCleaner>();
        if (source != null) {
            for (EntryCleaner item : source) {
                // The match is case-insensitive only because the caller passes an upper-cased
                // prefix.
                if (item.getName().toUpperCase().startsWith(prefix)) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    void onFilesDropped(File[] files) {
        // An empty drop does nothing. Only the first dropped file is used.
        if (files.length > 0) {
            File droppedFile = files[0];
            // A path that exists replaces both the input and output fields. A rescan is triggered
            // either way, and it uses whatever the input field holds.
            if (droppedFile.exists()) {
                String path = droppedFile.getAbsolutePath();
                inputField.setText(path);
                outputField.setText(path);
                setOptionsEnabled(true);
            }
            refreshState(1);
        }
    }

    private void chooseInputFolder() {
        // Opens at the last scanned folder when there is one, and otherwise at wherever the
        // chooser was left.
        if (selectedFolder != null) {
            fileChooser.setCurrentDirectory(selectedFolder);
        }
        fileChooser.setDialogTitle(strings[76]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File selected = showFileChooser(fileChooser);
        if (selected != null) {
            inputField.setText(selected.getAbsolutePath());
            outputField.setText(selected.getAbsolutePath());
        }
        // Rescans even when the dialog was cancelled. In that case the unchanged input field is
        // scanned again.
        refreshState(1);
    }

    private void chooseOutputFolder() {
        fileChooser.setDialogTitle(strings[125]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Sets the chooser's default folder to the current input path before the dialog opens.
        FileChooser2.setDefaultDirectory(new File(inputField.getText()));
        File selected = showFileChooser(fileChooser);
        if (selected != null) {
            outputField.setText(selected.getAbsolutePath());
        }
    }

    // Shows the file chooser; returns the chosen file, its parent folder if it does not exist, or null
    private File showFileChooser(FileChooser2 chooser) {
        File result = null;
        // Parents the dialog to `instance` and gives the frame focus back once it closes.
        int option = chooser.showOpenDialog(instance);
        instance.requestFocus();
        switch (option) {
            case JFileChooser.APPROVE_OPTION: {
                // An approved dialog with no selection gives null, as do cancel and error.
                if (chooser.getSelectedFile() == null) break;
                // Tests existence through the `fileChooser` field, which both callers pass in as
                // `chooser`.
                if (fileChooser.getSelectedFile().exists()) {
                    result = chooser.getSelectedFile();
                    break;
                }
                // A typed name that doesn't exist falls back to its parent folder. For example,
                // `/data/new` becomes `/data`.
                result = new File(chooser.getSelectedFile().getParent());
            }
        }
        return result;
    }

    /**
     * Appends accepted files under `directory` to `files`, descending into sub-folders
     * recursively.
     */
    void collectFiles(File directory, ArrayList<File> files) {
        int[] steps = ConfigLoader.getFlags();
        File[] listed = directory.listFiles(imageFilter);
        // `listFiles` returns null when the path isn't a readable directory, and then nothing is
        // added.
        if (listed != null) {
            for (File entry : listed) {
                if (entry.isDirectory()) {
                    // Sub-folders whose name contains this marker are skipped entirely, together
                    // with everything below them.
                    if (entry.getName().contains(strings[99])) continue;
                    collectFiles(entry, files);
                    if (steps == null) continue;
                }
                files.add(entry);
            }
        }
    }

    private void processItems(List<EntryCleaner> items) {
        // Disabling Start first keeps a second click from launching a parallel run over the same
        // entries.
        startButton.setEnabled(false);
        ProcessTask task = new ProcessTask(this, items);
        new Thread(task).start();
    }

    final void clearLog() {
        logArea.setText(null);
    }

    // Polls tracked futures until all complete, updating the progress bar
    void waitForTasks(List<Future<Boolean>> futures) {
        int completed;
        int percentage;
        do {
            // Drops finished futures from the caller's list, so the list must be mutable and ends
            // up empty.
            futures.removeIf(Future::isDone);
            // For example, with `totalCount` 8 and 2 futures still pending, completed is 6 and the
            // percentage is (int)(100 × 6 / 8) = 75.
            completed = totalCount - futures.size();
            percentage = (int)(100.0f * (float)completed / (float)totalCount);
            progressLabel.setText(String.format(strings[27], completed, totalCount));
            progressBar.setValue(percentage);
            // The completion message is logged on each poll that reaches 100 percent.
            if (percentage >= 100) {
                log(strings[1]);
            }
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException ex) {
                Log.logger.error(ex.getMessage() + "\n" + Log.stackTrace(ex));
                // Restores the interrupt flag after logging, so callers further up the stack can
                // still see that the thread was interrupted.
                Thread.currentThread().interrupt();
                log(strings[78]);
            }
        } while (!futures.isEmpty());
        // Forces the bar to full once every future is done and marks the frame as no longer busy.
        progressBar.setValue(100);
        busy = false;
    }

    // Moves the generated images of an entry into place, writes the derived images and stores the entry's properties
    public static boolean processItem(@NonNull EntryCleaner item, Consumer<String> logConsumer) {
        // Times the whole entry from this point. The elapsed time goes into the result line.
        int[] steps = ConfigLoader.getFlags();
        long startTime = Calendar.getInstance().getTimeInMillis();
        boolean success = true;
        FeatureFlags features = item.getFeatures();
        Layer4 undecodable = item.getLayer();
        // Without a layer there is nowhere to move images from or to, so the entry fails at once
        // and no files are touched.
        if (undecodable == null) {
            Log.logger.error(strings[28] + item.getName());
            return false;
        }
        String subDirName = features.getSubDirectory();
        // The destination is a sub-folder beside the entry. For example, entry path `/a/b/x.dat`
        // with sub-directory `out` gives `/a/b/out`.
        Path destinationDir = item.getPath().getParent().resolve(subDirName);
        String baseName = features.getBaseName();
        String entryName = item.getName();
        try {
            ColorProfile profile = features.getColorProfile();
            // Entries with no colour profile are saved with `UNDEFINED`, so `Frame2.of` always
            // receives a profile.
            if (profile == null) {
                profile = ColorProfile.UNDEFINED;
            }
            String nameO = features.fileName(ImageFlag.MAIN, strings[31], ImageFormat.PNG);
            Path source = undecodable.getDirectory();
            File src0 = source.resolve(nameO).toFile();
            File dest0 = undecodable.pathOf(ImageFlag.MAIN).toFile();
            // Everything below depends on the main image having been staged. When it is missing,
            // nothing is moved, the skip message is logged and the method returns true.
            if (src0.exists()) {
                // An existing destination is deleted before each rename so that the staged file
                // can replace it.
                if (src0.exists() && dest0.exists()) {
                    Files.delete(dest0.toPath());
                }
                src0.renameTo(dest0);
                // Overlay images are staged under the same name part as the preview and detail
                // images. Only the main image uses its own name part.
                String nameA = features.fileName(ImageFlag.OVERLAY, strings[7], ImageFormat.PNG);
                File src1 = source.resolve(nameA).toFile();
                File dest1 = undecodable.pathOf(ImageFlag.OVERLAY).toFile();
                if (src1.exists()) {
                    if (dest1.exists()) {
                        Files.delete(dest1.toPath());
                    }
                    src1.renameTo(dest1);
                    String nameB = features.fileName(ImageFlag.OVERLAY_EXTRA, strings[7], ImageFormat.PNG);
                    File src2 = source.resolve(nameB).toFile();
                    File dest2 = undecodable.pathOf(ImageFlag.OVERLAY_EXTRA).toFile();
                    if (src2.exists()) {
                        if (dest2.exists()) {
                            Files.delete(dest2.toPath());
                        }
                        src2.renameTo(dest2);
                        if (steps != null) {
                            ImageSaver.save(Frame2.of(ImageIO.read(dest0), profile),
                                    undecodable.variantPath(null, ImageOption.DEPTH, ImageVariant.ORIG));
                        }
                    }
                } else {
                    // When no overlay was staged, a depth variant of the original is built from
                    // the main image that was just moved, using the entry's colour profile.
                    ImageSaver.save(Frame2.of(ImageIO.read(dest0), profile),
                            undecodable.variantPath(null, ImageOption.DEPTH, ImageVariant.ORIG));
                }
                // Previews are staged as JPG, while the main and overlay images are PNG.
                String nameT = features.fileName(ImageFlag.PREVIEW, strings[7], ImageFormat.JPG);
                File src3 = source.resolve(nameT).toFile();
                File dest3 = undecodable.pathOf(ImageFlag.PREVIEW).toFile();
                if (src3.exists()) {
                    if (dest3.exists()) {
                        Files.delete(dest3.toPath());
                    }
                    src3.renameTo(dest3);
                    String nameR = features.fileName(ImageFlag.PREVIEW_EXTRA, strings[7], ImageFormat.JPG);
                    File src4 = source.resolve(nameR).toFile();
                    File dest4 = undecodable.pathOf(ImageFlag.PREVIEW_EXTRA).toFile();
                    if (src4.exists()) {
                        if (dest4.exists()) {
                            Files.delete(dest4.toPath());
                        }
                        src4.renameTo(dest4);
                        if (steps != null) {
                            ImageUtils.write(ImageIO.read(dest3), destinationDir, baseName + strings[104], 0);
                        }
                    } else {
                        // When a preview was staged without its extra image, the preview is
                        // written into the destination folder under the base name plus a fixed
                        // suffix.
                        ImageUtils.write(ImageIO.read(dest3), destinationDir, baseName + strings[104], 0);
                    }
                }
                String nameS = features.fileName(ImageFlag.DETAIL, strings[7], ImageFormat.JPG);
                File src5 = source.resolve(nameS).toFile();
                File dest5 = undecodable.pathOf(ImageFlag.DETAIL).toFile();
                if (src5.exists()) {
                    if (dest5.exists()) {
                        Files.delete(dest5.toPath());
                    }
                    src5.renameTo(dest5);
                    String nameQ = features.fileName(ImageFlag.DETAIL_EXTRA, strings[7], ImageFormat.JPG);
                    File src6 = source.resolve(nameQ).toFile();
                    File dest6 = undecodable.pathOf(ImageFlag.DETAIL_EXTRA).toFile();
                    if (src6.exists()) {
                        if (dest6.exists()) {
                            Files.delete(dest6.toPath());
                        }
                        src6.renameTo(dest6);
                        if (steps != null) {
                            ImageUtils.write(ImageIO.read(dest5), destinationDir, baseName + strings[66], 0);
                        }
                    } else {
                        // The detail image follows the same rule as the preview, with its own
                        // suffix: written out only when it arrived without its extra image.
                        ImageUtils.write(ImageIO.read(dest5), destinationDir, baseName + strings[66], 0);
                    }
                }
                // These properties are stored on the entry only after all the moves and writes
                // above have finished without an exception.
                item.setProperty(strings[25], features.getType().toString());
                item.setProperty(strings[13], features.getColorProfile().toString());
                item.setProperty(strings[152], strings[67]);
                // The result line gives the entry name and the elapsed time since `startTime`.
                String result = entryName + strings[136] + DateFormatter.elapsed(startTime) + " ";
                Log.logger.debug(result);
                // With no consumer, the result goes only to the debug log.
                if (logConsumer == null) {
                    return success;
                }
                logConsumer.accept(result);
                if (steps == null) {
                    return success;
                }
            }
            String skipped = entryName + strings[73];
            Log.logger.debug(skipped);
            if (logConsumer != null) {
                logConsumer.accept(skipped);
            }
        } catch (Exception e) {
            // Any exception, from a delete, a read or a save, is logged, and the entry is reported
            // as failed. Files moved before the failure stay where they are.
            Log.logger.error(strings[33] + entryName + strings[129]);
            Log.logger.error(e.getStackTrace());
            success = false;
        }
        return success;
    }

    /**
     * Appends the message to the log area and repaints it. Before the area is created in the
     * constructor, the message goes only to the logger.
     */
    void log(String message) {
        int[] steps = ConfigLoader.getFlags();
        if (logArea != null) {
            logArea.append(message + "\n");
            logArea.repaint();
            if (steps == null) {
                return;
            }
        }
        Log.logger.info(message);
    }

    public static void main(String[] args) {
        // The constructor has already shown the frame and started the first scan by the time
        // `instance` is assigned.
        instance = new BatchImageFrame();
        // Replaces the `EXIT_ON_CLOSE` set in the constructor, so closing the window disposes of
        // it instead of ending the JVM.
        instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        instance.setVisible(true);
        // The chooser exists only from here on, so the browse buttons work only after `main`
        // completes.
        fileChooser = new FileChooser2();
    }

    /**
     * Static accessor that gives other classes in the package the aspect checkbox of a given
     * frame.
     */
    static JCheckBox getAspectCheckBox(BatchImageFrame frame) {
        return frame.aspectCheckBox;
    }

    /**
     * Static accessor that gives other classes in the package the suffix field of a given frame.
     */
    static JTextField getSuffixField(BatchImageFrame frame) {
        return frame.suffixField;
    }

}
