/*
 * Runs a Swing window where the user picks a folder, scans it, lists every scanned entry in a
 * table, and can check those entries against a delimited text file of expected records. A folder
 * reaches validatePath by typing, browsing or dropping; validatePath builds a FileScanner3, and
 * loadEntriesIntoTable fills the table from the scanner's entries. A record file reaches
 * readFileEntries, which fills entryMap; checkEntries then compares its keys with the scanner's in
 * both directions, and processEntries counts the scanned entries whose properties match. The
 * shared state is fileScanner, entryMap, pathValid and the static instance used as dialog parent,
 * so validatePath must succeed before any method that reads fileScanner. Selected table rows can
 * be copied to the clipboard as file paths or as tab-separated records.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

public class MainFrame2 extends JFrame
{
    /**
     * Table of label texts, layout constraints and property keys, looked up by index everywhere
     * below; it is filled once by the static initializer and never changed afterwards.
     */
    private static final String[] STRINGS;

    static
    {
        // Decodes the packed string table: each packed literal holds
        // length-prefixed parts, XOR-masked with a per-literal key
        String[] strings = new String[119];
        // Pre-filling every slot means an index the decoder never reaches reads as an empty string
        // rather than null, so lookups such as STRINGS[8] cannot return null.
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part; each later part's length is read from the character just after
        // the previous part.
        char partLength = '&';
        int pos = -1;
        // Per-literal key; each character is XORed with this key combined with a position mask.
        int key = 122;
        boolean lastLiteral = false;
        while (packedLength > 0)
        {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask depends on the character's index modulo 7, so the same seven masks
                // repeat along every part.
                switch (index % 7)
                {
                    case 0 :
                        mask = 76;
                        break;
                    case 1 :
                        mask = 116;
                        break;
                    case 2 :
                        mask = 114;
                        break;
                    case 3 :
                        mask = 26;
                        break;
                    case 4 :
                        mask = 107;
                        break;
                    case 5 :
                        mask = 56;
                        break;
                    default :
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            // Parts are stored in the order they are decoded, so a slot number is the part's
            // position across both literals.
            strings[count++] = new String(chars).intern();
            // Moves past the part just decoded; if characters remain, the next one is the length
            // of the following part, otherwise decoding switches once to the second literal with
            // its own key and then stops.
            if ((pos += partLength) < packedLength)
            {
                partLength = packed.charAt(pos);
            }
            else if (!lastLiteral)
            {
                packed = "";
                packedLength = packed.length();
                partLength = ' ';
                pos = -1;
                key = 33;
                lastLiteral = true;
            }
            else
                break;
        }
        STRINGS = strings;
    }

    /**
     * Position value in a loaded record that matches any scanned entry having the record's type
     * property, whatever its value.
     */
    private String noneToken = STRINGS[8];
    /**
     * Position value that matches only when the scanned entry's property for that type is an empty
     * string.
     */
    private String emptyToken = STRINGS[47];
    /**
     * A blank position is treated the same as noneToken in processEntries; it is also what the
     * position stays when no record file is used.
     */
    private String blankToken = "";
    /**
     * Created by validatePath for the chosen folder; checkEntries, processEntries and
     * loadEntriesIntoTable read its entries, so they rely on a successful validatePath first.
     */
    private FileScanner3 fileScanner = null;
    /**
     * Records loaded by readFileEntries, keyed by the upper-cased first field; each value is a
     * PropertyMap of that line's four fields.
     */
    private PropertyMap entryMap;

    /**
     * Holds the default and custom radios so that exactly one of the two modes is selected.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * True only after validatePath found an existing path whose real root could be resolved; it
     * drives whether the process button is enabled.
     */
    private boolean pathValid = false;
    private char decimalSeparator = '.';

    /**
     * Last constructed frame, used as the parent of every dialog and file chooser this class
     * opens.
     */
    private static MainFrame2 instance;
    private static final long serialVersionUID = 1L;
    
    JTextField fileField;
    private JPanel contentPane;

    /**
     * Builds the theme properties, applies the look and feel, then opens the frame; a theme or
     * look-and-feel failure is only logged at debug level and the frame still opens.
     */
    public static void main(String[] args)
    {
        Properties props = new Properties();
        props.put(STRINGS[75], "");
        props.put(STRINGS[28], STRINGS[72]);
        props.put(STRINGS[56], STRINGS[14]);
        props.put(STRINGS[115], STRINGS[14]);
        props.put(STRINGS[24], STRINGS[30]);
        props.put(STRINGS[76], STRINGS[84]);
        props.put(STRINGS[69], STRINGS[78]);
        try
        {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(STRINGS[102]);
        }
        catch (Exception exc)
        {
            Log.logger.debug(Log.stackTrace(exc));
        }
        Log.info(STRINGS[48]);
        new MainFrame2().setVisible(true);
    }

    public MainFrame2()
    {
        // Set before any control exists, so dialogs opened from listeners always have a parent.
        instance = this;
        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(MainFrame2.class.getResource(STRINGS[87])));
        setTitle(STRINGS[16]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 1005, 764 - 7);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(new MigLayout("", STRINGS[7], STRINGS[104]));
/****************************************************************************/
        splitPane = new JSplitPane();
        contentPane.add(splitPane, STRINGS[9]);
        leftPanel = new JPanel();
        splitPane.setLeftComponent(leftPanel);
        leftPanel.setLayout(new MigLayout("", STRINGS[18], STRINGS[77]));
        JPanel folderPanel = new JPanel();
        leftPanel.add(folderPanel, STRINGS[73]);
        folderPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[39]), STRINGS[26], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        Border blueBorder = Bindings.createBorder(Color.BLUE, STRINGS[107]);
        // The folder panel accepts dropped files and passes them to setPathFromDrop, which uses
        // only the first one.
        new ButtonBinder(folderPanel, blueBorder, true, files -> setPathFromDrop(files));
        folderPanel.setLayout(new MigLayout("", STRINGS[22], STRINGS[31]));
        pathLabel= new JLabel(STRINGS[1]);
        folderPanel.add(pathLabel, STRINGS[46]);
        gaugeBar = new GaugeBar();
        folderPanel.add(gaugeBar, STRINGS[62]);
        gaugeBar.setVisible(false);
        pathField = new JTextField();
        pathField.setFont(new Font(STRINGS[71], Font.PLAIN, 10));
        folderPanel.add(pathField, STRINGS[40]);
        pathField.setColumns(10);
        pathField.addKeyListener(new ActionOnReleaseListener(this));
        browseButton = new JButton(STRINGS[101]);
        browseButton.addActionListener(e -> browsePath());
        String statusText = MainWindow4.getCurrentStatus();
        folderPanel.add(browseButton, STRINGS[100]);
        customPathCheck = new JCheckBox(STRINGS[32]);
        // Toggling the checkbox enables the default-folder field and rescans at once, because
        // validatePath only passes that folder to the scanner while the field is enabled.
        customPathCheck.addActionListener(e ->
        {
            defaultPathField.setEnabled(customPathCheck.isSelected());
            validatePath();
        });
        folderPanel.add(customPathCheck, STRINGS[20]);
        defaultPathField = new JTextField();
        defaultPathField.setEnabled(false);
        defaultPathField.setText(STRINGS[12]);
        folderPanel.add(defaultPathField, STRINGS[33]);
        defaultPathField.setColumns(10);
/****************************************************************************/
        fileGroupPanel = new JPanel();
        leftPanel.add(fileGroupPanel, STRINGS[50]);
        fileGroupPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[89]), STRINGS[29], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        fileGroupPanel.setLayout(new MigLayout("", STRINGS[15], STRINGS[49]));
        // The file group accepts dropped files too, but setFileFromDrop ignores any drop that is
        // not exactly one file.
        new ButtonBinder(fileGroupPanel, Bindings.createBorder(Color.BLUE, STRINGS[107]), true, files -> setFileFromDrop(files));
        delimiterPanel = new JPanel();
        delimiterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        fileGroupPanel.add(delimiterPanel, STRINGS[111]);
        delimiterPanel.setLayout(new MigLayout(STRINGS[34], STRINGS[113], STRINGS[21]));
        defaultRadio = new JRadioButton(STRINGS[54]);
        delimiterPanel.add(defaultRadio, STRINGS[80]);
        defaultRadio.addActionListener(e -> updateControls());
        modeGroup.add(defaultRadio);
        // Default mode starts selected, so updateControls keeps the options panel disabled until
        // custom mode is chosen.
        defaultRadio.setSelected(true);
        customRadio = new JRadioButton(STRINGS[64]);
        customRadio.setToolTipText("");
        customRadio.addActionListener(e -> updateControls());
        modeGroup.add(customRadio);
        fileGroupPanel.add(customRadio, STRINGS[35]);
        statusLabel = new JLabel(STRINGS[108]);
        fileGroupPanel.add(statusLabel, STRINGS[60]);
/****************************************************************************/
        optionsPanel = new JPanel();
        fileGroupPanel.add(optionsPanel, STRINGS[13]);
        optionsPanel.setLayout(new MigLayout("", STRINGS[23], STRINGS[68]));
        separatorLabel = new JLabel(STRINGS[5]);
        optionsPanel.add(separatorLabel, STRINGS[109]);
        fileField = new JTextField();
        fileField.setFont(new Font(STRINGS[71], Font.PLAIN, 10));
        optionsPanel.add(fileField, STRINGS[2]);
        fileField.setColumns(10);
        fileField.addKeyListener(new FileKeyListener(this));
        JButton fileButton = new JButton(STRINGS[91]);
        fileButton.addActionListener(e -> browseFile());
        optionsPanel.add(fileButton, STRINGS[55]);
        // The four delimiter radios share delimiterGroup, so at most one is selected when
        // readFileEntries picks the delimiter.
        defaultDelimRadio = new JRadioButton(STRINGS[38]);
        delimiterGroup.add(defaultDelimRadio);
        defaultDelimRadio.setSelected(true);
        optionsPanel.add(defaultDelimRadio, STRINGS[94]);
        emptyDelimRadio = new JRadioButton(STRINGS[11]);
        delimiterGroup.add(emptyDelimRadio);
        optionsPanel.add(emptyDelimRadio, STRINGS[94]);
        tabDelimRadio = new JRadioButton(STRINGS[74]);
        delimiterGroup.add(tabDelimRadio);
        optionsPanel.add(tabDelimRadio, STRINGS[94]);
        customDelimRadio = new JRadioButton(STRINGS[51]);
        delimiterGroup.add(customDelimRadio);
        optionsPanel.add(customDelimRadio, STRINGS[94]);
        customDelimField = new JTextField();
        customDelimField.setFont(new Font(STRINGS[71], Font.BOLD, 11));
        customDelimField.setHorizontalAlignment(SwingConstants.CENTER);
        optionsPanel.add(customDelimField, STRINGS[94]);
        customDelimField.setColumns(10);
        // The file group starts disabled; validatePath later calls setEnabled on it with the
        // result of the path check.
        Bindings.setEnabled(fileGroupPanel, false);
/****************************************************************************/
        buttonPanel = new JPanel();
        leftPanel.add(buttonPanel, STRINGS[36]);
        buttonPanel.setLayout(new MigLayout("", STRINGS[96], STRINGS[25]));
        processButton = new JButton(STRINGS[95]);
        buttonPanel.add(processButton, STRINGS[73]);
        // Custom mode makes processEntries check only the scanned entries that appear in the
        // loaded records.
        processButton.addActionListener(e -> processEntries(customRadio.isSelected()));
        JButton exitButton = new JButton(STRINGS[37]);
        buttonPanel.add(exitButton, STRINGS[81]);
        exitButton.addActionListener(arg -> System.exit(0));
        // Stays disabled until validatePath finds a usable path.
        processButton.setEnabled(false);
/****************************************************************************/
        copyButton = new JButton(STRINGS[98]);
        copyButton.addActionListener(new CopyButtonListener(this));
        leftPanel.add(copyButton, STRINGS[35]);
/****************************************************************************/
        rightPanel = new JPanel();
        splitPane.setRightComponent(rightPanel);
        rightPanel.setLayout(new MigLayout("", STRINGS[90], STRINGS[3]));
        tableScroll = new JScrollPane();
        rightPanel.add(tableScroll, STRINGS[73]);
        // Row selection changes are reported to RowSelectionListener, which is given this frame.
        recordTable = new FileTableModel();
        recordTable.getTable().getSelectionModel()
                .addListSelectionListener(new RowSelectionListener(this));
        JScrollPane scrollPanel = new JScrollPane(recordTable.getTable());
        scrollPanel.setViewportView(recordTable.getTable());
        
        // Columns are added in this order; copySelectedRows writes a separate file-name field that
        // has no column here.
        recordTable.addColumn(ColumnId.FILETYPE.getLabel());
        recordTable.addColumn(ColumnId.FILEPATH.getLabel());
        recordTable.addColumn(ColumnId.FILEEXT.getLabel());
        recordTable.addColumn(ColumnId.ID.getLabel());
        recordTable.addColumn(ColumnId.POSITION.getLabel());
        recordTable.addColumn(ColumnId.STATE.getLabel());
        recordTable.addColumn(ColumnId.COMMENT.getLabel());
        
        tableScroll.setViewportView(recordTable.getTable());

        defaultPathField.addKeyListener(new ActionOnReleaseAltListener(this));
        
        Log.info(STRINGS[114]);
        
        fileChooser = new FileChooser2();
        // Brings the options panel and process button in line with the initial radio choice and
        // path state.
        updateControls();
        decimalSeparator = ((DecimalFormat) DecimalFormat.getInstance())
                .getDecimalFormatSymbols().getDecimalSeparator();
        // With no current settings the shared status is set to an empty string; several methods
        // below change their control flow depending on whether that status is null.
        if (Settings6.getCurrent() == null)
            MainWindow4.setCurrentStatus("");
    }

    private JCheckBox customPathCheck;
    private JPanel fileGroupPanel;
    private JTextField pathField;
    private JPanel leftPanel;
    private JRadioButton customRadio;
    private JRadioButton defaultRadio;
    private JButton browseButton;
    private JButton processButton;
    private JPanel buttonPanel;
    private static FileChooser2 fileChooser;
    private JPanel optionsPanel;
    private JPanel rightPanel;
    private JScrollPane tableScroll;
    private JPanel delimiterPanel;
    private JTextField defaultPathField;
    private JLabel pathLabel;
    private JLabel statusLabel;
    private File currentFile = null;
    private JTextField customDelimField;
    private JRadioButton defaultDelimRadio;
    private JRadioButton emptyDelimRadio;
    private JRadioButton tabDelimRadio;
    private JRadioButton customDelimRadio;
    private JLabel separatorLabel;
    private final ButtonGroup delimiterGroup = new ButtonGroup();
    private JSplitPane splitPane;
    private GaugeBar gaugeBar;
    FileTableModel recordTable;
    private JButton copyButton;

/****************************************************************************/
    private void updateControls()
    {
        // Options are editable only in custom mode; the process button follows pathValid and gets
        // its default label back, replacing any result text left by processEntries.
        Bindings.setEnabled(optionsPanel, customRadio.isSelected());
        statusLabel.setEnabled(customRadio.isSelected());
        processButton.setEnabled(pathValid);
        processButton.setText(STRINGS[95]);
    }
    private void setPathFromDrop(File[] files)
    {
        // Only the first dropped file is used, and a file that does not exist is ignored without
        // any message.
        if (files.length > 0)
        {
            File file = files[0];
            if (file.exists()) {
                String path = file.getAbsolutePath();
                pathField.setText(path);
                validatePath();
            }
        }
    }

    /**
     * Validates the selected file or directory
     * 
     * @return true if the file/directory exists and validates, else false
     */
    final boolean validatePath()
    {
        // State is reset first, so any failure below leaves pathValid false and the process button
        // disabled.
        pathValid = false;
        pathLabel.setText(STRINGS[116]);
        pathLabel.setFont(new Font(STRINGS[71], Font.PLAIN, 11));
        pathLabel.setForeground(Color.BLACK);
        String pathSrc = pathField.getText();
        File pathFile = new File(pathSrc);
        if (pathFile.exists())
        {
            Path root = null;
            try
            {
                // toRealPath fails on a path that cannot be resolved; the exception is logged and
                // root stays null, which counts as invalid.
                root = Paths.get(pathSrc).toRealPath().getRoot();
            }
            catch (IOException exc)
            {
                Log.logger.debug(Log.stackTrace(exc));
            }
            if (root != null) {
                System.out.println(root);
                pathValid = true;
                if (fileScanner != null)
                    fileScanner = null;
                String defaultDir = null;
                // A default folder is passed to the scanner only when the custom-path checkbox has
                // enabled the field and the field is not blank; otherwise the scanner receives
                // null.
                if (defaultPathField.isEnabled()
                        && !defaultPathField.getText().equals(""))
                    defaultDir = defaultPathField.getText();
                fileScanner = new FileScanner3(pathFile, pathLabel, defaultDir,
                        gaugeBar);
                // The folder is scanned before the table is cleared and refilled, because
                // loadEntriesIntoTable reads the new scanner's entries.
                fileScanner.scan(pathFile);
                recordTable.clear();
                loadEntriesIntoTable();
                currentFile = pathFile;
            }
        }
        processButton.setEnabled(pathValid);
        processButton.setText(STRINGS[95]);
        // The file group and both mode radios follow the result, so a record file can only be
        // loaded for a usable path.
        fileGroupPanel.setEnabled(pathValid);
        defaultRadio.setEnabled(pathValid);
        customRadio.setEnabled(pathValid);
        updateControls();

        return pathValid;
    }
    
    private String formatNumber(Double p1)
    {
        return String.format(Locale.ROOT, STRINGS[110] + 5 + "", p1);
    }

    private void browsePath()
    {
        // The chooser opens in the current folder only when the last check succeeded and the
        // folder still exists.
        if (pathValid)
        {
            File currentFolder = new File(pathField.getText());
            if (currentFolder.exists())
                fileChooser.setCurrentDirectory(currentFolder);
        }
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(STRINGS[17]);
        switch (fileChooser.showOpenDialog(MainFrame2.instance))
        {
            case JFileChooser.APPROVE_OPTION :
                if (fileChooser.getSelectedFile() != null)
                {
                    File selectedFolder;
                    // If the chosen folder does not exist, its parent is used instead, and the
                    // result is validated immediately.
                    if (fileChooser.getSelectedFile().exists())
                        selectedFolder = fileChooser.getSelectedFile();
                    else
                        selectedFolder = new File(
                                fileChooser.getSelectedFile().getParent());
                    pathField.setText(selectedFolder.getAbsolutePath());
                    validatePath();
                }
        }
    }
    private void setFileFromDrop(File[] files)
    {
        // A drop of several files is ignored, as is an empty drop.
        if (files.length == 1)
        {
            File file = files[0];
            setFileField(file);
        }
    }

    void setFileField(File file)
    {
        // The status starts as a red message; checkEntries overwrites it, so it stays only when
        // the file does not exist.
        statusLabel.setText(STRINGS[10]);
        statusLabel.setForeground(Color.RED);
        statusLabel.setFont(new Font(STRINGS[71], Font.BOLD, 11));
        if (file.exists())
        {
            String path = file.getAbsolutePath();
            fileField.setText(path);
            // Selecting custom mode here means the next process run checks against the records
            // just loaded.
            customRadio.setSelected(true);
            readFileEntries(file);
            checkEntries();
            processButton.setEnabled(pathValid);
            // The process button gets a different label once a record file is loaded, and is
            // enabled only if the folder is still valid.
            processButton.setText(STRINGS[86]);
        }
    }
    private void browseFile()
    {
        File currentFolder = null;
        String currentFolderStr = "";
        // The chooser starts in the folder of the file already named in the field, if that folder
        // exists; otherwise it falls back to the scanned folder when the path is valid.
        if (!fileField.getText().equals(""))
        {
            File currentFile = new File(fileField.getText());
            if (currentFile.getParent() != null
                    && new File(currentFile.getParent()).exists())
                currentFolderStr = currentFile.getParent();
        }
        if (currentFolderStr.equals("") && pathValid)
        {
            currentFolder = new File(pathField.getText());
            if (currentFolder.exists())
                currentFolderStr = currentFolder.getAbsolutePath();
        }
        if (!currentFolderStr.equals(""))
            fileChooser.setCurrentDirectory(new File(currentFolderStr));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Only files can be chosen here, unlike browsePath, which chooses folders.
        fileChooser.setDialogTitle(STRINGS[0]);

        switch (fileChooser.showOpenDialog(MainFrame2.instance))
        {
            case JFileChooser.APPROVE_OPTION :
                if (fileChooser.getSelectedFile() != null)
                {
                    File selectedFile;
                    if (fileChooser.getSelectedFile().exists())
                        selectedFile = fileChooser.getSelectedFile();
                    else
                        selectedFile = fileChooser.getSelectedFile();
                    fileField.setText(selectedFile.getAbsolutePath());
                    readFileEntries(selectedFile);
                    checkEntries();
                }
        }
    }

    private void readFileEntries(File src)
    {
        String currentStatus = MainWindow4.getCurrentStatus();
        String delim = "";
        selection:
        {
            // With the status null the first selected radio decides the delimiter: empty and
            // default leave it blank, tab uses a tab and custom uses the field's text, which
            // String.split treats as a regular expression.
            if (emptyDelimRadio.isSelected())
            {
                delim = "";
                if (currentStatus == null)
                    break selection;
            }
            if (defaultDelimRadio.isSelected())
            {
                delim = "";
                if (currentStatus == null)
                    break selection;
            }
            if (tabDelimRadio.isSelected())
            {
                delim = "\t";
                if (currentStatus == null)
                    break selection;
            }
            if (customDelimRadio.isSelected())
                delim = customDelimField.getText();
        }
        if (delim.equals(""))
            delim = "";
        // Only lines that split into exactly four fields become records: key, type, position and
        // comment.
        int valueCt = 4;
        if (entryMap != null)
            entryMap = null;
        // Each read starts a new map, so records from a previously loaded file are dropped.
        entryMap = new PropertyMap();
        try
        {
            FileReader reader = new FileReader(src);
            BufferedReader fileReader = new BufferedReader(reader);
            String line = "";
            while ((line = fileReader.readLine()) != null)
            {
                String[] keyVal = line.split(delim);
                if (keyVal.length == valueCt)
                {
                    // Keys are trimmed and upper-cased, and a repeated key replaces the earlier
                    // record with the same key.
                    String key = keyVal[0].trim().toUpperCase();
                    String type = keyVal[1].trim();
                    String locale = keyVal[2].trim();
                    String comment = keyVal[3].trim();
                    PropertyMap values = new PropertyMap();
                    values.put(STRINGS[63], key);
                    values.put(STRINGS[4], type);
                    values.put(STRINGS[112], locale);
                    values.put(STRINGS[85], comment);
                    entryMap.put(key, values);
                    if (currentStatus == null)
                        continue;
                }
                // A line that does not split into four fields shows an error dialog naming the
                // delimiter; with the status null, reading stops at that line but keeps the
                // records read so far.
                JOptionPane.showMessageDialog(MainFrame2.instance,
                        STRINGS[66] + delim + STRINGS[58], STRINGS[57],
                        JOptionPane.ERROR_MESSAGE);
                if (currentStatus != null)
                    continue;
                break;
            }
            fileReader.close();
            reader.close();
        }
        catch (Exception exc)
        {
            final Logger log = Log.logger;
            log.error(STRINGS[83] + exc);
            log.error(Log.stackTrace(exc));
        }
    }

    /**
     * Checks the keys in the entry map against those obtained from the file scanner
     */
    private void checkEntries()
    {
        // The options panel is disabled while the comparison runs and enabled again on every path
        // through this method.
        Bindings.setEnabled(optionsPanel, false);
        
        String currentStatus = MainWindow4.getCurrentStatus();
        
        String missingScannerKeys = "";
        String missingEntryMapKeys = "";

        PropertyMap leafMap = fileScanner.getEntries();
        Set set = entryMap.entrySet();
        Iterator mapIter = set.iterator();
        // a non-null status skips the first hasNext check
        boolean skipCheck = currentStatus != null;
        // First direction: collects record keys that the scanner did not find, logging each one.
        while (skipCheck || mapIter.hasNext())
        {
            skipCheck = false;
            String key = (String) ((Map.Entry) mapIter.next()).getKey();
            if (!leafMap.containsKey(key))
            {
                missingScannerKeys = missingScannerKeys + (key + "\n");
                final Logger log = Log.logger;
                log.error(STRINGS[41] + key + STRINGS[44]);
            }
        }
        Set scannerKeys = leafMap.entrySet();
        Iterator scannerIter = scannerKeys.iterator();
        skipCheck = currentStatus != null;
        // Second direction: collects scanned keys that have no record in the loaded file.
        while (skipCheck || scannerIter.hasNext())
        {
            skipCheck = false;
            String key = (String) ((Map.Entry) scannerIter.next()).getKey();
            if (!entryMap.containsKey(key))
            {
                missingEntryMapKeys = missingEntryMapKeys + (key + "\n");
                Log.logger.error(STRINGS[92] + key + STRINGS[117]);
            }
        }

        // Any mismatch in either direction shows one warning that lists both groups, and the
        // status then shows the scanned count next to the record count.
        if (!missingScannerKeys.equals("") || !missingEntryMapKeys.equals(""))
        {
            String errorMsg = "";
            if (!missingScannerKeys.equals(""))
            {
                errorMsg = errorMsg + STRINGS[53] + missingScannerKeys + STRINGS[70];
            }
            if (!missingEntryMapKeys.equals(""))
            {
                errorMsg = errorMsg + STRINGS[65] + missingEntryMapKeys
                        + STRINGS[61];
            }
            JOptionPane.showMessageDialog(MainFrame2.instance,
                    errorMsg, STRINGS[59], JOptionPane.WARNING_MESSAGE);
            statusLabel.setText(STRINGS[105] + scannerKeys.size()
                    + STRINGS[6] + set.size());
            statusLabel.setForeground(Color.RED);
            statusLabel.setFont(new Font(STRINGS[67], Font.BOLD, 12));
            if (currentStatus == null)
            {
                statusLabel.setEnabled(true);
                Bindings.setEnabled(optionsPanel, true);
                return;
            }
        }
        // Success message showing the number of loaded records.
        statusLabel.setText(STRINGS[27]
                + set.size() + STRINGS[52]);
        statusLabel.setForeground(Colors.SUCCESS);
        statusLabel.setFont(new Font(STRINGS[71], Font.BOLD, 12));
        statusLabel.setEnabled(true);
        Bindings.setEnabled(optionsPanel, true);
    }

    /**
     * Checks the scanned entries, optionally against the loaded info records, and shows the result on the process
     * button
     * @param asDirected true to check only entries contained in the loaded info records
     */
    private void processEntries(boolean asDirected)
    {
        // For each scanned entry a record supplies a type (the property name to look up), a
        // position (the expected property value) and a content filter; in custom mode only entries
        // with a record are checked.
        Bindings.setEnabled(optionsPanel, false);
        String missingScannerIds = "";
        String missingEntryMapIds = "";
        String currentStatus = MainWindow4.getCurrentStatus();

        String typePos = "";
        String posStr = "";
        String content = "";

        int recordCt = 0;
        PropertyMap leafMap = fileScanner.getEntries();
        Set set = leafMap.entrySet();
        Iterator mapIter = set.iterator();
        boolean skipCheck = currentStatus != null;
        while (skipCheck || mapIter.hasNext()) {
            skipCheck = false;
            Map.Entry currentMapEntry = (Map.Entry) mapIter.next();
            String id = (String) currentMapEntry.getKey();
            FileEntry2 currentEntry = (FileEntry2) currentMapEntry.getValue();
            int matchCt = 0;
            if (!asDirected || (entryMap != null && entryMap.containsKey(id)))
            {
                // Type, position and content are read only in custom mode; otherwise all three
                // stay blank for the whole loop.
                if (asDirected)
                {
                    PropertyMap entryValues = (PropertyMap) entryMap.get(id);
                    typePos = entryValues.getString(STRINGS[4], "");
                    posStr = entryValues.getString(STRINGS[112], "");
                    content = entryValues.getString(STRINGS[85], "");
                }
                PropertyMap leafValues = currentEntry.getProperties();
                match:
                {
                    // The entry matches when it has the type property and either the position is
                    // noneToken or blank, or the position is emptyToken and the value is empty, or
                    // the value equals the position; without the property, only a noneToken or
                    // blank position matches.
                    if (leafValues.containsKey(typePos))
                    {
                        if (posStr.equals(noneToken) || posStr.equals(blankToken))
                        {
                            matchCt = 1;
                            if (currentStatus == null)
                                break match;
                        }
                        String defaultText = leafValues.getString(typePos, "");
                        if ("".equals(defaultText) && posStr.equals(emptyToken))
                        {
                            matchCt = 1;
                            if (currentStatus == null)
                                break match;
                        }
                        if (!defaultText.equals(posStr))
                            break match;
                        matchCt = 1;
                        if (currentStatus == null)
                            break match;
                    }
                    // Example: with custom mode off, type and position are both blank, so this
                    // check sets matchCt to 1 for each entry and every scanned entry is counted
                    // and reaches the filter check.
                    if (posStr.equals(noneToken) || posStr.equals(blankToken))
                    {
                        matchCt = 1;
                    }
                }
                // Entries that do not match are skipped without being counted or logged.
                if (matchCt == 0)
                {
                    continue;
                }
                recordCt++;
                // A counted entry passes when FileFilters.matches accepts its file for the type
                // and content; otherwise its id is listed in the warning below.
                if (FileFilters.matches(currentEntry.getFile(), typePos, content, false))
                    continue;
                missingEntryMapIds += id + "\n";
                if (currentStatus == null)
                    continue;
            }
            // Reached in custom mode by scanned ids that have no loaded record; each is collected
            // and logged.
            missingScannerIds = missingScannerIds + (id + "\n");
            Logger log = Log.logger;
            log.error(STRINGS[82] + id + STRINGS[43]);
        }
        // A single warning lists every counted entry that failed the filter check.
        if (!missingEntryMapIds.equals(""))
        {
            String errorMsg = STRINGS[118] + missingEntryMapIds + STRINGS[61];
            JOptionPane.showMessageDialog(MainFrame2.instance,
            errorMsg, STRINGS[93], JOptionPane.WARNING_MESSAGE);
        }
        // The button shows the counted entries against all scanned entries and is disabled until
        // validatePath or setFileField enable it again.
        String processedEntries = STRINGS[103] + recordCt + STRINGS[45] + set.size()  
                + STRINGS[99];
        processButton.setText(processedEntries);
        processButton.setEnabled(false);
        processButton.setFont(new Font(STRINGS[71], Font.BOLD, 12));
        Bindings.setEnabled(optionsPanel, true);
    }

    /**
     * Adds one table record per scanned entry, giving each the UNDEFINED extension rule, its
     * scanner key as id, 0, -1 and a blank comment; it does not clear the table, so validatePath
     * clears it before calling this.
     */
    final void loadEntriesIntoTable()
    {
        String currentStatus = MainWindow4.getCurrentStatus();
        PropertyMap leafMap = fileScanner.getEntries();
        Set set = leafMap.entrySet();
        List<String> processed = new ArrayList<String>();
        int seqNum = 0;
        Iterator mapIter = set.iterator();
        boolean skipCheck = currentStatus != null;
        while (skipCheck || mapIter.hasNext())
        {
            skipCheck = false;
            Map.Entry currentMapEntry = (Map.Entry) mapIter.next();
            String key = (String) currentMapEntry.getKey();
            FileEntry2 currentEntry = (FileEntry2) currentMapEntry.getValue();
            ExtensionRules fType = ExtensionRules.UNDEFINED;
            
            File file = currentEntry.getFile();
            
            Capabilities record = new Capabilities(this.recordTable, file, fType, key, 0, -1, "");
            recordTable.addRecord(record);
            seqNum++;
        }
    }

    public void countSelectedRows(JTable table)
    {
        int selectedRowCt = table.getSelectedRows().length;
        return;
    }

    public void reset() {
    }

    /**
     * Copies the selected table rows to the system clipboard
     * 
     * @param wFullRecord
     *            true for tab-delimited data, false for file paths only
     */
    public void copySelectedRows(boolean wFullRecord)
    {
        String currentStatus = MainWindow4.getCurrentStatus();
        String clipboardStr = "";
        int[] selectedRows = recordTable.getTable().getSelectedRows();
        int rowCt = recordTable.getTable().getSelectedRows().length;
        // Nothing is copied when no row is selected, so the clipboard keeps its earlier contents.
        if (rowCt <= 0)
            return;
        // A full copy starts with a header line, then writes eight tab-separated fields per row;
        // otherwise only each row's file path is written.
        if (wFullRecord)
            clipboardStr = clipboardStr + (STRINGS[97] + STRINGS[42]);
        for (int n : selectedRows)
        {
            Capabilities record = recordTable.getRecord(n);
            String strRecord = wFullRecord 
                  ? (      record.getFileType() + "\t"
                    + record.getFileName() + "\t"
                    + record.getFilePath() + "\t"
                    + record.getFileExt() + "\t"
                    + record.getId() + "\t"
                    + record.getPosition() + "\t"
                    + record.getState() + "\t"
                    + record.getComment())
                  : record.getFilePath().toString();
            // Every row, including the last, is followed by the same separator from the table.
            clipboardStr = clipboardStr + (strRecord + STRINGS[79]);
        }
        StringSelection stringSelection = new StringSelection(clipboardStr);
        // The clipboard is set with no owner, so this frame is not notified when other content
        // replaces it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

}
