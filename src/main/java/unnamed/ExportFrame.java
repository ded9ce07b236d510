package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ExportFrame extends JFrame
{

    private static final long serialVersionUID = -1385175209613859822L;
    public javax.swing.text.Style headingStyle;
    public javax.swing.text.Style bodyStyle;
    public javax.swing.text.Style noteStyle;
    private HeaderPanel headerPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel checkBoxPanel;
    private javax.swing.JButton closeButton;
    public int dialogResult = 2;
    public String statusText = "";
    ActionListener escapeAction = event -> closeWindow();
    private org.jdesktop.swingx.JXTable columnTable;
    private javax.swing.JScrollPane tableScroll;
    private ExportFrame frame;
    private JCheckBox[] columnBoxes;
    private final int defaultCloseMode = JFrame.DISPOSE_ON_CLOSE;
    private static final String[] strings;

    public ExportFrame()
    {
        super();
        setDefaultCloseOperation(defaultCloseMode);

        this.frame = this;

        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escapeKey,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        setIconImage(Toolkit.getDefaultToolkit().getImage(
                ExportFrame.class.getResource(strings[27])));
        this.addWindowListener(new FrameCloseListener(this));
        this.setTitle(strings[42]);
        this.setSize(888, 795);
        this.getContentPane().setLayout(
                new MigLayout("",
                        strings[17],
                        strings[2]));

        headerPanel = new HeaderPanel();
        this.getContentPane().add(headerPanel, strings[51]);

        checkBoxPanel = new javax.swing.JPanel();
        checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
                null,
                null));
        getContentPane().add(checkBoxPanel,
                strings[43]);
        checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        tableScroll = new javax.swing.JScrollPane();
        getContentPane().add(tableScroll,
                strings[48]);
        columnTable = new org.jdesktop.swingx.JXTable();
        tableScroll.setViewportView(columnTable);

        buttonPanel = new javax.swing.JPanel();
        buttonPanel.setBorder(null);
        getContentPane().add(buttonPanel,
                strings[37]);
        buttonPanel.setLayout(new MigLayout(strings[34],
                strings[55],
                strings[22]));

        javax.swing.JPanel nightRowPanel = new javax.swing.JPanel();
        buttonPanel.add(nightRowPanel,
                strings[50]);
        nightRowPanel.setLayout(new MigLayout(strings[36],
                strings[19],
                strings[0]));

        JButton clearRefsButton = new JButton(strings[46]);
        clearRefsButton.setActionCommand(strings[9]);
        clearRefsButton.setIcon(IconLoader.load(strings[6], strings[45], 16));
        clearRefsButton.addActionListener(e -> closeWindow());
        nightRowPanel.add(clearRefsButton,
                strings[31]);

        closeButton = new JButton(strings[33]);
        closeButton.setFont(new java.awt.Font(strings[57], 1, 11));
        closeButton.setActionCommand(strings[10]);
        closeButton.setIcon(IconLoader.load(strings[11], strings[40], 16));
        closeButton.addActionListener(e -> onExportClicked());
        getRootPane().setDefaultButton(closeButton);

        nightRowPanel.add(closeButton,
                strings[30]);

    }

    /**
     * Builds the table model, the column checkboxes and the initial column widths.
     */
    final void populateColumns()
    {

        DefaultTableModel columnTableModel = new DefaultTableModel(0, 0);

        /*
            First two columns reserved
         */
        /**
         * Checkboxes for column visibility
         */
        columnBoxes = new JCheckBox[2 + Edition.values().length];

        /**
         * Editions whose columns are shown by default
         */
        Edition[] legacyEditions = {
                Edition.DISCOVERPLUS,
                Edition.STANDARD,
                Edition.EXPERT,
                Edition.EDFAVANCEE
        };

        /*
            Build columns
         */
        /**
         * Index of the column being built
         */
        int tableColumn = 0;
        columnTableModel.addColumn(strings[26]);
        tableColumn++;

        columnTableModel.addColumn(strings[5]);

        for (Edition ed: Edition.values())
        {

            String legend = ed.getDisplayName();
            tableColumn++;

            boolean shownByDefault = false;
            for (Edition tempEd: legacyEditions)
            {
                if (ed.equals(tempEd)) shownByDefault = true;
            }

            columnBoxes[tableColumn] = new javax.swing.JCheckBox(legend);
            // Set the default selected checkboxes
            columnBoxes[tableColumn].setSelected(shownByDefault);
            columnBoxes[tableColumn].addActionListener(new ColumnToggleListener(this, tableColumn));
            checkBoxPanel.add(columnBoxes[tableColumn]);
            columnTableModel.addColumn(legend);

        }

        /*
            Populate values
         */
        for (Feature f: Feature.values())
        {
            tableColumn = -1;
            String[] columnValues = new String[Edition.values().length + 2];
            tableColumn++;
            columnValues[tableColumn] = f.getLabel();
            tableColumn++;
            columnValues[tableColumn] = f.getDescription();

            for (Edition ed: Edition.values())
            {

                LicenseTypeListener.checkEdition(ed);
                if (ed.equals(Edition.EXPERT))
                {
                    boolean stop = f.equals(Feature.ExportFormat_STEP);
                    if (stop) System.out.println(true);
                }

                tableColumn++;
                columnValues[tableColumn] = f.isAvailable() ? strings[44] : "";

            }

            columnTableModel.addRow(columnValues);

        }

        columnTable.setModel(columnTableModel);

        // First fixed column
        TableColumn tc = columnTable.getColumnModel().getColumn(0);
        tc.setMinWidth(100);
        tc.setMaxWidth(200);
        tc.setPreferredWidth(150);

        // Second fixed column
        tc = columnTable.getColumnModel().getColumn(1);
        tc.setMinWidth(150);
        tc.setMaxWidth(250);
        tc.setPreferredWidth(200);

        // Apply the widths of the edition columns according to their checkboxes
        for (int column = 2; column < 2 + Edition.values().length; column++)
        {
            setColumnWidths(column, 70, 100);
        }

        closeButton.setEnabled(true);
        frame.validate();
        frame.toFront();

    }

    /**
     * Shows or hides a column depending on its checkbox.
     *
     * @param column - column index
     * @param minWidth - width used when the column is shown
     * @param maxWidth - maximum width used when the column is shown
     */
    void setColumnWidths(int column, int minWidth, int maxWidth)
    {

        JCheckBox checkBox = columnBoxes[column];

        if (checkBox == null)
        {
            System.err.println(new StringBuilder(strings[18]).append(column).toString());
            return;
        }

        if (column > columnTable.getColumnModel().getColumnCount())
        {
            System.err.println(new StringBuilder(strings[4]).append(column).toString());
            return;
        }

        TableColumn tc = columnTable.getColumnModel().getColumn(column);

        // A hidden column gets zero width
        if (!columnBoxes[column].isSelected())
        {
            minWidth = 0;
            maxWidth = 0;
        }

        tc.setMinWidth(minWidth);

        tc.setMaxWidth(maxWidth);

        tc.setPreferredWidth(minWidth);

        frame.validate();

    }

    private void refreshColumn(int column, boolean firstTime)
    {

        int tableColumn = column;

        TableColumn tc = columnTable.getColumnModel().getColumn(tableColumn);

        boolean selected = columnBoxes[tableColumn].isSelected();

        frame.validate();

    }

    private void onExportClicked()
    {
        exportTable();
    }

    /**
     * Close the parent window
     */
    final void closeWindow()
    {
        this.dialogResult = 2;
        this.setVisible(false);
    }

    /**
     * @param fileName output file name
     * @param requestedEditions editions requested; all editions when empty
     */
    public static void writeReport(String fileName, ArrayList<String> requestedEditions)
            throws FileNotFoundException, IllegalArgumentException
    {
        File outReport = new File(fileName);
        try (PrintWriter writer = new PrintWriter(outReport))
        {
            Edition[] editionsToReport = new Edition[Edition.values().length];
            if (!requestedEditions.isEmpty())
            {
                int iEd = 0;
                int iIn = 0;
                for (String edStr : requestedEditions)
                {

                    for (Edition ed : Edition.values())
                    {
                        if (edStr.equals(ed.getDisplayName()))
                        {

                            editionsToReport[iIn] = ed;
                            iIn++;
                            break;

                        }
                    }

                    // Unknown edition name
                    if (++iEd != iIn)
                    {
                        throw new IllegalArgumentException(edStr + strings[38]);
                    }
                }
            }
            else
            {
                // No column arguments -> all columns are displayed
                editionsToReport = Edition.values();
            }

            String delim = "";

            // Header
            StringBuilder oRow = new StringBuilder(strings[59]);
            for (Edition editionToReport : editionsToReport)
            {
                if (editionToReport == null) break;
                oRow.append(new StringBuilder(delim).append(editionToReport.getDisplayName()).toString());
            }
            oRow.append(delim);
            writer.println(oRow.toString());

            // All cells
            for (Feature feature : Feature.values())
            {

                oRow = new StringBuilder();
                oRow.append(feature.getLabel() + delim + feature.getDescription());

                for (Edition edCol : editionsToReport)
                {

                    if (edCol == null) break;

                    String value;
                    LicenseTypeListener.checkEdition(edCol);

                    if (feature.isAvailable())
                    {
                        value = strings[7];
                    }
                    else
                    {
                        value = "";
                    }

                    oRow.append(new StringBuilder(delim).append(value).toString());

                }

                oRow.append(delim);
                writer.println(oRow.toString());

            }

        }

    }

    public static void main(String[] args)
    {

        String reportFileName;

        if (args.length > 0)
        {
            if (args[0].equals(strings[35]))
            {
                if (args.length < 2)
                {
                    throw new IllegalArgumentException(strings[53]);
                }
                else
                {
                    reportFileName = args[1];
                    ArrayList<String> columnsToStrs = new ArrayList<String>();

                    // Remaining arguments are edition names, kept once each
                    for (int iEd = 0; iEd + 2 < args.length; iEd++)
                    {
                        if (!columnsToStrs.contains(args[2 + iEd].toUpperCase()))
                        {
                            columnsToStrs.add(args[2 + iEd].toUpperCase());
                        }
                    }

                    try
                    {
                        writeReport(reportFileName, columnsToStrs);
                        System.out.println(new StringBuilder(strings[1]).append(reportFileName).toString());
                    } catch (FileNotFoundException fnfe)
                    {
                        System.err.println(new StringBuilder(strings[29]).append(reportFileName).toString());
                    } catch (IllegalArgumentException iae)
                    {
                        System.err.println(iae.getMessage());
                    }
                }
                return;
            }
        }

        Properties properties = new Properties();
        properties.put(strings[23], "");
        properties.put(strings[15], strings[12]);
        properties.put(strings[47], strings[8]);
        properties.put(strings[41], strings[8]);
        properties.put(strings[58], strings[24]);
        properties.put(strings[25], strings[54]);
        properties.put(strings[52], strings[16]);

        try
        {
            AluminiumLookAndFeel.setTheme(properties);
            UIManager.setLookAndFeel(strings[13]);
        } catch (Exception anyException)
        {
            AppLog.logger.debug(AppLog.stackTrace(anyException));
        }
        EventQueue.invokeLater(new StartupTask());

    }

    private File chooseFile(Path userDir,
                               String fileName,
                               String defaultExt)
    {

        File outputFile = userDir.resolve(fileName + defaultExt).toFile();

        final FileChooser2 fileChooser = new FileChooser2(userDir.toFile());

        // Set title to dialog

        fileChooser.setDialogTitle(Translator.translate(strings[56]));

        // Do not allow multi selection or even all files

        fileChooser.setMultiSelectionEnabled(false);

        fileChooser.setAcceptAllFileFilterUsed(false);

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

        // Set the default file

        fileChooser.setSelectedFile(outputFile);

        int chooserResult;

        File selectedFile = null;

        chooserResult = fileChooser.showOpenDialog(this);

        if (chooserResult == JFileChooser.APPROVE_OPTION)
        {
            selectedFile = fileChooser.getSelectedFile();
            String extension = FilenameUtils.getExtension(selectedFile.getName());

            if (!("." + extension).equalsIgnoreCase(defaultExt))
            {
                selectedFile = new File(selectedFile + defaultExt);
            }
        }

        return selectedFile;

    }


    /**
     * Called when requested to produce a text file
     * @return true if the export is done
     */
    private boolean exportTable()
    {

        String userDirStr = System.getProperty(strings[32]);

        /*
            Choose file to write
         */
        Path userDir = Paths.get(userDirStr);

        String defaultExt = strings[20];
        String defaultFileName = strings[49];

        File outputFile = chooseFile(userDir,
                defaultFileName,
                defaultExt);

        // The chooser was cancelled
        if (outputFile == null) return false;

        boolean doBackup = true;
        if (outputFile.exists())
        {

            // Ask before overwriting the existing file

            int i = JOptionPane.showConfirmDialog(
                    this,
                    strings[3],
                    strings[21],
                    JOptionPane.OK_CANCEL_OPTION);

            if (i != JOptionPane.OK_OPTION) return false;

            try
            {

                doBackup = outputFile.delete();

            } catch (Exception e)
            {
                doBackup = false;

            }
        }
        if (!doBackup)
        {
            JOptionPane.showMessageDialog(
                    this,
                    new StringBuilder(strings[28]).append(defaultFileName)
                            .append(strings[14]).toString(),
                    strings[39],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try (FileWriter oFile = new FileWriter(outputFile, false))
        {
            PrintWriter outWriter = new PrintWriter(oFile);
            String delim = "";

            // Add header to fout
            int lastRow = columnTable.getRowCount();
            int lastColumn = columnTable.getColumnCount();
            Object[] row = new Object[columnTable.getColumnCount()];
            Object[] col = new Object[columnTable.getRowCount()];

            StringBuilder headerRow = new StringBuilder();
            // write header
            for (int header = 0; header < lastColumn; header++)
            {
                headerRow.append(columnTable.getColumnName(header) + delim);
            }
            outWriter.println(headerRow);
            // write data
            for (int lastRowIndex = 0; lastRowIndex < lastRow; lastRowIndex++)
            {
                StringBuilder dataRow = new StringBuilder();
                for (int rowIndex = 0; rowIndex < lastColumn; rowIndex++)
                {

                    String dataString = (String) columnTable.getValueAt(
                            lastRowIndex, rowIndex);

                    dataRow.append(dataString + delim);
                }
                outWriter.println(dataRow);
            }
            outWriter.close();
            oFile.close();
            return true;
        } catch (IOException ioe)
        {
            AppLog.logger.debug(AppLog.stackTrace(ioe));
            return false;
        }
    }

    static
    {
        String[] strs = new String[60];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char partLength = '\u0007';
        int key = 70;
        boolean secondBlock = false;
        int pos = -1;
        java.util.Arrays.fill(strs, "");
        while (encodedLength > 0)
        {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 15;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);

            strs[count++] = new String(chars).intern();
            if ((pos += partLength) < encodedLength)
            {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock)
            {
                break;
            }
            // Switch to the second encoded block
            secondBlock = true;
            encoded = "";
            encodedLength = ""
                    .length();
            partLength = '\u0014';
            pos = -1;
            key = 17;
        }
        strings = strs;
    }

}
