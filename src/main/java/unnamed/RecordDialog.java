/*
 * Builds and immediately shows a dialog that lets the user pick a source, choose an output path,
 * and start, pause and stop a Recorder while a progress bar reports its work. The constructor
 * fills the source combo from the application's configured items, points the path chooser at a
 * folder under the data directory, and wires each button to a handler. The handlers move the
 * dialog between RecordState values through setState, which is the one place that enables,
 * disables and selects the controls. The recorder field is shared by these handlers: prepareOutput
 * creates it, completeRecorder and reset release it, and selectSource redirects it. Every visible
 * text and layout constraint comes from the static strings table.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordDialog extends JDialog {
    private static final String emptyString = "";
    // Decodes the string table from two encoded blocks.
    static {
        String[] parts = new String[49];
        java.util.Arrays.fill(parts, "");
        int partIndex = 0;
        String text = "";
        char delimiter = 6;
        int position = -1;
        int end = text.length();
        // Static initializers run in textual order, so this call happens before the sharedValue
        // field below is declared. That declaration has no initializer, so it does not overwrite
        // the value set here.
        setSharedValue(null);
        while (end > 0) {
            String token = text.substring(++position, position + delimiter);
            char[] chars = token.toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] = (char) (chars[i] ^ (27 ^ switch (i % 7) {
                    case 0 -> 19;
                    case 1 -> 22;
                    case 2 -> 9;
                    case 3 -> 86;
                    case 4 -> 18;
                    case 5 -> 53;
                    default -> 96;
                }));
            }
            parts[partIndex++] = new String(chars).intern();
            position += delimiter;
            if (position < end)
                delimiter = text.charAt(position);
            else
                break;
        }
        String temp = "";
        end = temp.length();
        delimiter = 14;
        position = -1;
        while (end > 0) {
            String token2 = temp.substring(++position, position + delimiter);
            char[] chars2 = token2.toCharArray();
            for (int j = 0, len2 = chars2.length; j < len2; j++) {
                chars2[j] = (char) (chars2[j] ^ (83 ^ switch (j % 7) {
                    case 0 -> 19;
                    case 1 -> 22;
                    case 2 -> 9;
                    case 3 -> 86;
                    case 4 -> 18;
                    case 5 -> 53;
                    default -> 96;
                }));
            }
            parts[partIndex++] = new String(chars2).intern();
            position += delimiter;
            if (position < end)
                delimiter = temp.charAt(position);
            else
                break;
        }
        // The three constants below are copies of fixed slots in the same table, so they must stay
        // in step with its indices.
        strings = parts;
        baseLabel = parts[47];
        fileExtension = parts[18];
        fileSuffix = parts[34];
    }

    private static String sharedValue;

    private final JPanel mainPanel;
    private PathChooser filePicker;
    JComboBox<String> sourceCombo;
    private Recorder recorder;
    private final ButtonGroup modeGroup;
    private AbstractButton stopButton;
    private AbstractButton pauseButton;
    private AbstractButton recordButton;
    private RecordState state;
    protected static final String baseLabel;
    /**
     * Maps each combo entry's text to its item; the combo lists the map's keys, so the order
     * follows HashMap iteration, and items with the same name keep only the last one put.
     */
    Map<String, Item> sourcesByName;
    /**
     * Its range is 0 to 100, so the progress listener scales fractional progress by 100 before
     * setting it.
     */
    private JProgressBar progressBar;
    protected static final String fileExtension;
    protected static final String fileSuffix;
    private static final String[] strings;


    /**
     * Create the dialog.
     */
    public RecordDialog(Window owner) {
        super(owner);
        String sharedValue = getSharedValue();
        mainPanel = new JPanel();
        modeGroup = new ButtonGroup();
        stopButton = new JButton();
        pauseButton = new JToggleButton();
        recordButton = new JToggleButton();
        state = RecordState.READY;
        sourcesByName = new HashMap<>();
        progressBar = new JProgressBar(0, 100);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(650, 530));
        if (owner != null)
            setLocationRelativeTo(owner);
        // Every layout constraint, border title, label and tooltip below is read from the strings
        // table by index.
        getContentPane().setLayout(new MigLayout(emptyString, strings[29], strings[23]));
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, strings[26]);
        mainPanel.setLayout(new MigLayout(emptyString, strings[25], strings[48]));
        addWindowFocusListener(new FocusHandler(this));
        addComponentListener(new RefreshComboBoxListener(this));
        JPanel sourcePanel = new JPanel();
        sourcePanel.setBorder(new TitledBorder(null, strings[42], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(sourcePanel, strings[44]);
        sourcePanel.setLayout(new MigLayout(emptyString, strings[22], strings[36]));
        JLabel sourceLabel = new JLabel(strings[8]);
        sourcePanel.add(sourceLabel, strings[35]);
        // Every configured item goes into sourcesByName. When sharedValue is set, the first item
        // is put in separately and the loop starts at index 1, so the map ends up with the same
        // contents either way.
        Item[] configuredItems = App2.getInstance().getSources().toArray(new Item[0]);
        int firstIndex = 0;
        if (sharedValue != null) {
            app.cache.Cacheable.setMarkers(new Marker[5]);
            sourcesByName.put(configuredItems[0].getName(), configuredItems[0]);
            firstIndex = 1;
        }
        for (int index = firstIndex; index < configuredItems.length; index++) {
            Item item = configuredItems[index];
            sourcesByName.put(item.getName(), item);
        }
        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<>(sourcesByName.keySet().toArray(new String[0]));
        sourceCombo = new JComboBox<>(comboModel);
        // Changing the combo only affects a live recorder; before recording starts, prepareOutput
        // reads the selection itself.
        sourceCombo.addActionListener(event -> selectSource(sourcesByName.get(sourceCombo.getSelectedItem())));
        sourcePanel.add(sourceCombo, strings[37]);
        Config2 configRef = App3.getInstance().getConfig();
        Defaults defaultsRef = Defaults.getInstance();
        Path configDirectory = defaultsRef.getDataDirectory(configRef);
        Path recordingsPath = configDirectory.resolve(strings[19]);
        String recordingsPathString = recordingsPath.toString();
        // The default output location is a subfolder of the data directory, and it is shown both
        // as the chooser's start folder and as its initial path.
        filePicker = new PathChooser(this, null, null, strings[24], recordingsPathString, strings[33], false, false, true);
        filePicker.setHint(strings[38]);
        filePicker.setPath(recordingsPathString);
        mainPanel.add(filePicker, strings[2]);
        JPanel panel1 = new JPanel();
        panel1.setLayout(new MigLayout(emptyString, strings[0], strings[28]));
        progressBar.setString(strings[31]);
        progressBar.setVisible(false);
        progressBar.setValue(0);
        panel1.add(progressBar, strings[44]);
        mainPanel.add(panel1, strings[3]);
        JPanel panel = new JPanel();
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        mainPanel.add(panel, strings[14]);
        JPanel panel_2 = new JPanel();
        panel_2.setBorder(new TitledBorder(null, strings[21], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.add(panel_2);
        // The record, pause and stop buttons all join modeGroup in this order, which is the order
        // setControlsEnabled visits them in.
        modeGroup.add(recordButton);
        recordButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel_2.add(recordButton);
        recordButton.setPreferredSize(new Dimension(100, 100));
        recordButton.setToolTipText(strings[15]);
        recordButton.setIcon(IconLoader.load(strings[39], strings[11], 100));
        recordButton.setSelectedIcon(IconLoader.load(strings[40], strings[1], 100));
        recordButton.addActionListener(event -> startRecording());
        modeGroup.add(pauseButton);
        pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel_2.add(pauseButton);
        pauseButton.setPreferredSize(new Dimension(100, 100));
        pauseButton.setToolTipText(strings[45]);
        pauseButton.setIcon(IconLoader.load(strings[40], strings[17], 100));
        pauseButton.setSelectedIcon(IconLoader.load(strings[40], strings[9], 100));
        pauseButton.addActionListener(event -> pauseRecording());
        modeGroup.add(stopButton);
        stopButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel_2.add(stopButton);
        stopButton.setPreferredSize(new Dimension(100, 100));
        stopButton.setToolTipText(strings[6]);
        stopButton.setIcon(IconLoader.load(strings[40], strings[32], 100));
        stopButton.setPressedIcon(IconLoader.load(strings[40], strings[10], 100));
        stopButton.addActionListener(event -> finishRecording());
        JPanel buttonsPane = new JPanel();
        getContentPane().add(buttonsPane, strings[43]);
        buttonsPane.setLayout(new MigLayout(emptyString, strings[20], strings[46]));
        JButton okButton = new JButton(strings[5]);
        okButton.setActionCommand(strings[30]);
        okButton.addActionListener(event -> closeDialog());
        buttonsPane.add(okButton, strings[27]);
        addWindowListener(createWindowListener());
        // Passing null keeps the current state, READY, and only applies its control settings
        // before the dialog is shown.
        setState(null);
        setVisible(true);
    }

    private WindowAdapter createWindowListener() {
        return new CloseHandler(this);
    }

    /**
     * Only reassigns when a recorder exists and its source differs. A null item, which map.get
     * returns for a missing key, still reaches setSource if the current source is non-null.
     */
    private void selectSource(Item aCombo) {
        if (recorder != null && !recorder.getSource().equals(aCombo))
            recorder.setSource(aCombo);
    }

    /**
     * A null argument re-applies the current state without changing it. The pause button is hidden
     * at the start of every call.
     */
    private void setState(RecordState recordingState) {
        String sharedValue = getSharedValue();
        if (recordingState != null)
            state = recordingState;

        pauseButton.setVisible(false);
        switch (state) {
            // After clearing the progress bar and controls, this case calls setState(READY)
            // recursively, which stores READY and applies that state's settings before control
            // returns here.
            case REINITIALIZING:
                progressBar.setValue(0);
                progressBar.setVisible(false);
                recordButton.setEnabled(false);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                setState(RecordState.READY);
                // Each case ends with a break only while sharedValue is null. Otherwise control
                // falls through into the cases below, which then also apply their settings.
                if (sharedValue == null)
                    break;
            case READY:
                sourceCombo.setEnabled(true);
                filePicker.setEnabled(true);
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                if (sharedValue == null)
                    break;
            case PAUSED:
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(true);
                recordButton.setSelected(false);
                pauseButton.setSelected(true);
                stopButton.setSelected(false);
                if (sharedValue == null)
                    break;
            case RECORDING:
                recordButton.setEnabled(true);
                // While recording, the record toggle shows its selected icon even when disabled.
                // FINALIZING switches this to the normal icon.
                recordButton.setDisabledIcon(recordButton.getSelectedIcon());
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                recordButton.setSelected(true);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                filePicker.setEnabled(false);
                progressBar.setVisible(true);
                progressBar.setStringPainted(true);
                if (sharedValue == null)
                    break;
            case FINALIZING:
                progressBar.setVisible(true);
                progressBar.setStringPainted(true);
                setControlsEnabled(false);
                recordButton.setDisabledIcon(recordButton.getIcon());
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                if (sharedValue == null)
                    break;
            default:
                Log.logger.error(strings[12]);
        }
        revalidate();
        repaint();
    }

    /**
     * When preparation fails, clearing the group deselects the record toggle that the click just
     * selected. When sharedValue is set, the selection is also cleared after a successful start.
     */
    private void startRecording() {
        String sharedValue = getSharedValue();
        if (prepareOutput()) {
            setState(RecordState.RECORDING);
            if (sharedValue == null)
                return;
        }
        modeGroup.clearSelection();
    }

    /**
     * Precondition: the combo has a selection, because its toString is called directly. It returns
     * true only when it has just created a recorder that started. If a recorder already exists, it
     * returns false without changing anything.
     */
    private boolean prepareOutput() {
        Path output = filePicker.getPath();
        String source = sourceCombo.getSelectedItem().toString();
        String sharedValue = getSharedValue();

        resolveOutput: {
            // For a folder, the name is built from the source name, a separator string, a counter
            // and a lowercased extension. The first try has no number, then the counter runs 1, 2
            // and so on: if the unnumbered file and the one ending in 1 both exist, the one ending
            // in 2 is used.
            if (output.toFile().isDirectory()) {
                String suffix = emptyString;
                int i = 0;
                File file;
                do {
                    file = new File(output.toString() + File.separator + source + emptyString + strings[41] + suffix + emptyString + strings[7].toLowerCase());
                    i++;
                    suffix = i + emptyString;
                } while (file.exists());
                output = Paths.get(file.toString());
                // While sharedValue is null, leaving the labelled block here skips the
                // existing-file and extension steps for a path that was just built.
                if (sharedValue == null)
                    break resolveOutput;
            }

            // For a path that already exists, the same counting loop is applied to its base name
            // in the same folder with a fixed ending from the table, until a free name is found.
            if (output.toFile().exists()) {
                String suffix = emptyString;
                int i = 0;
                File file;
                do {
                    file = new File(FilenameUtils.getFullPath(output.toString()) + emptyString + FilenameUtils.getBaseName(output.toString()) + suffix + strings[16]);
                    i++;
                    suffix = i + emptyString;
                } while (file.exists());
                output = Paths.get(file.toString());
                if (sharedValue == null)
                    break resolveOutput;
            }

            // If the extension does not match the expected one, ignoring case, then a path with no
            // extension at all is rejected with an error dialog. Any other extension is replaced
            // by the expected suffix.
            if (!FilenameUtils.getExtension(output.toString()).equalsIgnoreCase(strings[18])) {
                if (emptyString.equals(FilenameUtils.getExtension(output.toString()))) {
                    JOptionPane.showMessageDialog(this, strings[13], strings[4], JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                output = Paths.get(FilenameUtils.getFullPath(output.toString()) +
                        FilenameUtils.getBaseName(output.toString()) + strings[34]);
            }
        }

        // A null value switches the bar to indeterminate mode. A value of 1 or more triggers
        // REINITIALIZING, and fractions are scaled, so 0.42 shows as 42. The message text only
        // replaces the bar's text when it is non-null.
        ProgressListener progressListener = (value, string) -> {
            boolean valueValid = value != null;
            progressBar.setIndeterminate(!valueValid);
            if (valueValid) {
                if (value >= 1)
                    setState(RecordState.REINITIALIZING);
                progressBar.setValue((int) (value * 100));
            }
            if (string != null)
                progressBar.setString(string);
        };
        if (recorder == null) {
            recorder = new Recorder(sourcesByName.get(source), progressListener);
            // A recorder that fails to start is dropped so that a later attempt can create a new
            // one.
            if (!recorder.start(output))
                recorder = null;
            return recorder != null;
        } else
            return false;
    }

    /**
     * The selection is cleared first because the stop button is a plain button in the group. The
     * state only moves to FINALIZING when the recorder reports a successful stop.
     */
    private void finishRecording() {
        modeGroup.clearSelection();
        if (completeRecorder())
            setState(RecordState.FINALIZING);
    }

    /**
     * Assumes a recorder exists, since a null recorder throws here. When stop fails, the recorder
     * is kept, so another stop can be tried.
     */
    private boolean completeRecorder() {
        if (recorder.stop()) {
            recorder = null;
            return true;
        } else
            return false;
    }

    private void pauseRecording() {
        setState(RecordState.PAUSED);
        isPauseAllowed();
    }

    /**
     * Always returns false.
     */
    private boolean isPauseAllowed() {
        return false;
    }

    /**
     * Hides the dialog instead of disposing it, after releasing any recorder through reset.
     */
    private void closeDialog() {
        reset();
        setVisible(false);
    }

    /**
     * Stops any active recorder without checking the result and sets the state field directly. The
     * buttons are not refreshed until the next setState call.
     */
    final void reset() {
        if (recorder != null)
            recorder.stop();
        recorder = null;
        state = RecordState.READY;
    }

    /**
     * Applies the flag to every button in modeGroup and to the source combo, but not to the file
     * picker. When sharedValue is set, the first button is handled before the loop, which gives
     * the same result.
     */
    private void setControlsEnabled(boolean b) {
        String sharedValue = getSharedValue();
        Enumeration<AbstractButton> enumeration = modeGroup.getElements();
        if (sharedValue != null)
            enumeration.nextElement().setEnabled(b);
        while (enumeration.hasMoreElements()) {
            AbstractButton button = enumeration.nextElement();
            button.setEnabled(b);
        }
        sourceCombo.setEnabled(b);
    }

    public static void setSharedValue(String value) {
        sharedValue = value;
    }

    public static String getSharedValue() {
        return sharedValue;
    }
}
