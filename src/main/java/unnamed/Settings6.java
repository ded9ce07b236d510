/*
 * Builds a Swing settings window on top of BookingWindow with four parts: a range section with
 * scene-name controls, an extended section created only when AppFlags.MY4D_EXTENDED is enabled, a
 * table with one row per schedule lock, and OK/Cancel buttons. The overridden hooks
 * buildRangeControls, columnHeaders, fillRows, addTableListener and addActionButtons supply these
 * parts. Listener objects receive this window and reach its package-visible fields. The maps
 * sourcesByName, pagesByName and secondPagesByName turn combo-box display names back into scene
 * and shape objects. All labels and layout constraints are read from STRINGS, which the static
 * initializer fills once.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class Settings6 extends BookingWindow implements KeyHandler, MouseListener {

    /**
     * Keyed by scene name and filled by populateLists with every owner scene except the current
     * schedule; a repeated name overwrites the earlier entry.
     */
    HashMap<String, SceneNode> sourcesByName = new HashMap<>();
    private HashMap<String, Factory> factoriesByName = new HashMap<>();
    EntryDialog primaryView = null;
    EntryDialog secondaryView = null;
    private ArrayList<SceneItem> selectedRows;
    JComboBox nameCombo;
    JComboBox dataCombo = null;
    private JTextField filterField;
    private JComboBox typeCombo2;
    private JComboBox sizeCombo;
    JTextField nameField2;
    /**
     * Names of the other scenes, shared as the model for both dataCombo and nameCombo; null when
     * the owner has no scenes.
     */
    private String itemNames[];
    JComboBox pageCombo;
    JComboBox secondPageCombo;
    /**
     * Maps shape names of the current schedule's data to shapes, filled alongside pageCombo.
     */
    HashMap<String, Shape> pagesByName = new HashMap<>();
    /**
     * Same mapping as pagesByName, but for the scene selected in nameCombo at build time; feeds
     * secondPageCombo.
     */
    HashMap<String, Shape> secondPagesByName = new HashMap<>();
    JComboBox leftCombo;
    JComboBox rightCombo;
    ValueField firstRenderer;
    ValueField secondRenderer;
    ValueField thirdRenderer;
    ValueField fourthRenderer;
    ValueField fifthRenderer;
    ValueField sixthRenderer;
    JButton actionButton = null;
    JComboBox modeCombo = null;
    EntryDialog firstView = null;
    EntryDialog secondView = null;
    private BookingWindow parentPanel = null;
    JTextField valueField = null;
    JCheckBox enableCheck;
    JButton addButton;
    JButton removeButton;
    JLabel statusLabel;
    JLabel detailLabel;
    JCheckBox optionCheck;
    JRadioButton secondRadio = null;
    JPanel mainPanel;
    private JCheckBox extendedCheck;
    JPanel extendedPanel;
    BookingWindow extendedView;
    JCheckBox defaultCheck;
    /**
     * Holds the 74 texts and MigLayout constraint strings, addressed by fixed index everywhere in
     * the class.
     */
    private static final String STRINGS[];

    // Flow guard shared by many classes: each getter returns it, each setter replaces it.
    private static Settings6[] guard = new Settings6[0];
    /**
     * Kept apart from guard and read or replaced only through getFlags and setFlags.
     */
    private static String[] guardFlags = new String[0];

    public static Settings6[] current() { return guard; }
    public static Settings6[] getCurrent() { return guard; }
    public static Settings6[] getInstance() { return guard; }
    public static Settings6[] instance() { return guard; }
    public static Settings6[] getConfig() { return guard; }
    public static Settings6[] getFlag() { return guard; }
    /**
     * Every setter from here down replaces the array reference itself, so a later call from any
     * class overrides an earlier one.
     */
    public static void apply(Settings6[] value) { guard = value; }
    public static void init(Settings6[] value) { guard = value; }
    public static void register(Settings6[] value) { guard = value; }
    public static void refresh(Settings6[] value) { guard = value; }
    public static void setAll(Settings6[] value) { guard = value; }
    public static void setEntries(Settings6[] value) { guard = value; }
    public static void setInstances(Settings6[] value) { guard = value; }
    public static void setKeys(Settings6[] value) { guard = value; }
    public static void setOptions(Settings6[] value) { guard = value; }
    public static void setSettings(Settings6[] value) { guard = value; }
    public static void store(Settings6[] value) { guard = value; }
    public static void update(Settings6[] value) { guard = value; }
    public static String[] getFlags() { return guardFlags; }
    public static void setFlags(String[] value) { guardFlags = value; }

    public static void main(String[] args) {
        // invokeLater queues the launcher so that window creation runs on the Swing event dispatch
        // thread, not on the main thread.
        EventQueue.invokeLater(new Settings6Launcher());
    }

    @Override
    public HashMap<String, SceneNode> getSchedules() {
        return sourcesByName;
    }

    public HashMap<String, Factory> getFactoriesByName() {
        return factoriesByName;
    }

    /**
     * Reads the inherited account without a null check, unlike populateLists, which tests account
     * first.
     */
    @Override
    public ArrayList<Owner> getOwnerList() {
        return account.getOwners();
    }

    public Settings6(String title, AppContext2 node, SceneNode selectedItem) {
        super(title, node, selectedItem);
        // Both borders go on the inherited groups before build() runs, so the groups already carry
        // their titles when they are filled.
        nameGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[6], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        rangeGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[48], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        build();
    }

    private void showAllOptions() {
        openDialog(true, true, true, true, true, true);
    }

    /**
     * Opens a separate OptionsWindow for the same context and schedule, passing the six flags
     * through unchanged. Its range border is retitled and its listGroup is removed before build()
     * is called; only then is it shown.
     */
    final void openDialog(boolean classB, boolean classC, boolean classD, boolean classE, boolean classF, boolean microtouch) {
        BookingWindow dialog = new OptionsWindow(this, STRINGS[58], context, schedule, classB, classC, classD, classE, classF, microtouch);
        dialog.rangeGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[31], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        dialog.groupsPanel.remove(dialog.listGroup);
        dialog.build();
        dialog.setVisible(true);
    }

    @Override
    protected void buildRangeControls() {
        // mainPanel must exist before populateLists runs, because that method adds its labels and
        // fields to mainPanel directly.
        mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("", STRINGS[42], STRINGS[66]));
        rangeGroup.add(mainPanel, STRINGS[65]);
        extendedCheck = new JCheckBox(STRINGS[35]);
        rangeGroup.add(extendedCheck, STRINGS[63]);
        extendedPanel = new ExtendedPanel(this);
        extendedCheck.addActionListener(new ExtendedCheckListener(this));
        extendedPanel.setLayout(new MigLayout("", STRINGS[42], STRINGS[66]));
        // This order is needed: buildExtendedControls reads nameCombo's selection and
        // sourcesByName, and populateLists creates both.
        populateLists();
        buildExtendedControls(true);
        addOpenButton();
    }

    private void addOpenButton() {
        JButton open = new JButton(STRINGS[41]);
        open.addActionListener(new OpenButtonListener(this));
        rangeGroup.add(open, STRINGS[10]);
    }

    private void populateLists() {
        // Reset first, so selectedRows stays null whenever account is null.
        selectedRows = null;
        if (account != null)
        {
            selectedRows = account.getSelectedItems();
        }
        itemNames = null;
        if (owner.getScenes().size() > 0)
        {
            // Sized one less than the scene count because the current schedule is skipped below.
            // For example, 4 scenes, one of them the schedule, give a 3-slot array indexed 0 to 2
            // by i.
            itemNames = new String[owner.getScenes().size() - 1];
        }
        int i = 0;
        Iterator iterator = owner.getScenes().iterator();
        while (iterator.hasNext())
        {
            SceneNode scene = (SceneNode)iterator.next();
            // Identity comparison: only the very object held in schedule is excluded, not another
            // scene that has equal data.
            if (scene != schedule)
            {
                scene.getItem();
                itemNames[i] = scene.getName();
                sourcesByName.put(scene.getName(), scene);
                i++;
            }
        }
        // When there are no names, the combo is created empty rather than from a null or
        // zero-length array.
        if (itemNames != null && itemNames.length > 0)
        {
            dataCombo = new JComboBox<>(itemNames);
        } else
        {
            dataCombo = new JComboBox<>();
        }
        JLabel dataLabel = new JLabel(STRINGS[72]);
        mainPanel.add(dataLabel, STRINGS[3]);
        nameField2 = new JTextField();
        nameField2.setText("");
        nameField2.setColumns(10);
        mainPanel.add(nameField2, STRINGS[26]);
        JLabel wrLabel = new JLabel(STRINGS[57]);
        mainPanel.add(wrLabel, STRINGS[1]);
        if (itemNames != null && itemNames.length > 0)
        {
            nameCombo = new JComboBox<>(itemNames);
        } else
        {
            nameCombo = new JComboBox<>();
        }
        // NameComboListener receives the whole window, so it can use sourcesByName and the page
        // combos.
        nameCombo.addActionListener(new NameComboListener(this));
        mainPanel.add(nameCombo, STRINGS[47]);
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("", STRINGS[20], STRINGS[28]));
        JLabel buttonLabel = new JLabel(STRINGS[32]);
        mainPanel.add(buttonLabel, STRINGS[33]);
        defaultCheck = new JCheckBox(STRINGS[18], true);
        mainPanel.add(defaultCheck, STRINGS[52]);
        // defaultCheck starts checked. buttonPanel is not added to mainPanel here; its only link
        // is this listener, which receives it together with the window.
        defaultCheck.addActionListener(new DefaultCheckListener(this, buttonPanel));
        JButton colorButton = new JButton(STRINGS[24]);
        colorButton.addActionListener(new ColorButtonListener(this));
        buttonPanel.add(colorButton, STRINGS[26]);
        // This local variable shadows the addButton field, which stays null until
        // buildExtendedControls assigns it under the feature flag.
        JButton addButton = new JButton(STRINGS[62]);
        addButton.addActionListener(new PanelAddListener(this));
        buttonPanel.add(addButton, STRINGS[11]);

        return;
    }

    private void buildExtendedControls(boolean enabled) {
        // Created before the flag check so that optionCheck is non-null even when the extended
        // controls are not built; inside the branch it is replaced by another checkbox.
        optionCheck = new JCheckBox(STRINGS[53]);
        if (AppFlags.MY4D_EXTENDED.isEnabled())
        {
            JLabel highlightLabel = new JLabel(STRINGS[64]);
            highlightLabel.setEnabled(enabled);
            extendedPanel.add(highlightLabel, STRINGS[14]);
            JButton showAllButton = new JButton(STRINGS[36]);
            // The lambda calls showAllOptions, which opens the options dialog with all six flags
            // set to true.
            showAllButton.addActionListener(event -> showAllOptions());
            showAllButton.setEnabled(enabled);
            extendedPanel.add(showAllButton, STRINGS[49]);
            JRadioButton primaryAltRadio = new JRadioButton(STRINGS[67]);
            primaryAltRadio.setMnemonic('B');
            primaryAltRadio.setActionCommand(STRINGS[21]);
            primaryAltRadio.setSelected(true);
            primaryAltRadio.addActionListener(new PrimaryRadioListener(this));
            primaryAltRadio.setEnabled(enabled);
            extendedPanel.add(primaryAltRadio, STRINGS[44]);
            secondRadio = new JRadioButton(STRINGS[30]);
            secondRadio.setMnemonic('C');
            secondRadio.setActionCommand(STRINGS[51]);
            secondRadio.addActionListener(new SecondRadioListener(this));
            secondRadio.setEnabled(enabled);
            extendedPanel.add(secondRadio, STRINGS[68]);
            // Grouping makes the two radios mutually exclusive; primaryAltRadio begins selected.
            ButtonGroup alternativesGroup = new ButtonGroup();
            alternativesGroup.add(primaryAltRadio);
            alternativesGroup.add(secondRadio);
            String items[] = {
                STRINGS[55]
            };
            if (items != null && items.length > 0)
            {
                modeCombo = new JComboBox<>(items);
            } else
            {
                modeCombo = new JComboBox<>();
            }
            // Starts disabled whatever enabled is; only its listener or other code can turn it on
            // later.
            modeCombo.setEnabled(false);
            modeCombo.addActionListener(new ModeComboListener(this));
            extendedPanel.add(modeCombo, STRINGS[12]);
            // The extended window is fully built at this point but kept hidden; it is created once
            // for each construction of this panel.
            extendedView = new ExtendedWindow(this, STRINGS[17], context, schedule);
            extendedView.rangeGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[73], TitledBorder.CENTER, TitledBorder.TOP, null, null));
            extendedView.groupsPanel.remove(extendedView.listGroup);
            extendedView.build();
            extendedView.setVisible(false);
            actionButton = new JButton(STRINGS[27]);
            // actionButton always starts disabled, unlike the controls that follow enabled.
            actionButton.setEnabled(false);
            actionButton.addActionListener(new ActionButtonListener(this));
            extendedPanel.add(actionButton, STRINGS[13]);
            optionCheck = new JCheckBox(STRINGS[2]);
            optionCheck.addActionListener(new OptionCheckListener(this));
            optionCheck.setEnabled(enabled);
            extendedPanel.add(optionCheck, STRINGS[23]);
            statusLabel = new JLabel(STRINGS[7]);
            statusLabel.setVisible(false);
            statusLabel.setEnabled(false);
            // The later setEnabled call wins, so the label's final state follows enabled; it also
            // stays hidden until made visible elsewhere.
            statusLabel.setEnabled(enabled);
            extendedPanel.add(statusLabel, STRINGS[9]);
            // Shape names come from the current schedule's data item. A null data item leaves
            // items2 null, and pageCombo is then created empty.
            SceneItem schedNode = schedule.getItem();
            DataItem dataItem = CurrencyUtil.findData(schedNode);
            List pageList = dataItem == null ? null : dataItem.getShapes();
            String items2[] = null;
            if (pageList != null)
            {
                items2 = new String[pageList.size()];
                int i = 0;
                while (i < pageList.size())
                {
                    Shape shape = (Shape)pageList.get(i);
                    items2[i] = shape.getName();
                    pagesByName.put(shape.getName(), shape);
                    i++;
                }
            }
            if (items2 != null && items2.length > 0)
            {
                pageCombo = new JComboBox<>(items2);
            } else
            {
                pageCombo = new JComboBox<>();
            }
            pageCombo.setVisible(false);
            pageCombo.setEnabled(false);
            // Starts hidden; whether it is usable follows enabled, which overrides the
            // setEnabled(false) just before.
            pageCombo.setEnabled(enabled);
            extendedPanel.add(pageCombo, STRINGS[25]);
            addButton = new JButton(STRINGS[56]);
            addButton.addActionListener(new AddButtonListener(this));
            addButton.setVisible(false);
            addButton.setEnabled(false);
            addButton.setEnabled(enabled);
            extendedPanel.add(addButton, STRINGS[22]);
            detailLabel = new JLabel(STRINGS[45]);
            detailLabel.setVisible(false);
            detailLabel.setEnabled(false);
            detailLabel.setEnabled(enabled);
            extendedPanel.add(detailLabel, STRINGS[71]);
            // Looks up the scene selected in nameCombo at this moment. With nothing selected, the
            // key is null, the lookup yields null, and secondPageCombo is created empty.
            String selectedItem = (String)nameCombo.getSelectedItem();
            SceneNode node = sourcesByName.get(selectedItem);
            SceneItem schedNode2 = node != null ? node.getItem() : null;
            DataItem dataItem2 = schedNode2 != null ? CurrencyUtil.findData(schedNode2) : null;
            List pageList2 = dataItem2 == null ? null : dataItem2.getShapes();
            String items3[] = null;
            if (pageList2 != null)
            {
                items3 = new String[pageList2.size()];
                int j = 0;
                while (j < pageList2.size())
                {
                    Shape shape2 = (Shape)pageList2.get(j);
                    items3[j] = shape2.getName();
                    // Shapes with the same name overwrite each other in the map, while both names
                    // stay in the combo list.
                    secondPagesByName.put(shape2.getName(), shape2);
                    j++;
                }
            }
            if (items3 != null && items3.length > 0)
            {
                secondPageCombo = new JComboBox<>(items3);
            } else
            {
                secondPageCombo = new JComboBox<>();
            }
            secondPageCombo.setVisible(false);
            secondPageCombo.setEnabled(false);
            secondPageCombo.setEnabled(enabled);
            extendedPanel.add(secondPageCombo, STRINGS[39]);
            removeButton = new JButton(STRINGS[37]);
            removeButton.setVisible(false);
            removeButton.setEnabled(false);
            removeButton.addActionListener(new RemoveButtonListener(this));
            removeButton.setEnabled(enabled);
            extendedPanel.add(removeButton, STRINGS[8]);
        }
        return;
    }

    @Override
    protected Object[] columnHeaders() {
        // Nine headers; their order must match row indices 0 to 8 in fillRows.
        Object headers[] = {
            STRINGS[5], STRINGS[69], STRINGS[19], STRINGS[60], STRINGS[59], STRINGS[54], STRINGS[16], STRINGS[70], STRINGS[40]
        };
        return headers;
    }

    @Override
    protected void fillRows() {
        // With no locks the table gets no rows.
        if (schedule.getLocks().size() > 0)
        {
            for (Iterator iterator = schedule.getLocks().iterator(); iterator.hasNext();)
            {
                Lock lock = (Lock)iterator.next();
                // One row per lock, with nine cells to match columnHeaders.
                Object row[] = new Object[9];
                row[0] = lock.getId();
                row[1] = lock.getLabel();
                // A lock without a node shows an empty cell rather than failing on getName.
                row[2] = lock.getNode() == null ? "" : lock.getNode().getName();
                row[3] = STRINGS[46];
                // Columns 4 and 5 hold the same fixed text for every lock.
                row[4] = STRINGS[43];
                row[5] = STRINGS[43];
                row[6] = CurrencyUtil.format(lock.getAmount());
                // Start and end times are taken as epoch milliseconds and formatted with different
                // patterns, STRINGS[34] and STRINGS[15].
                row[7] = DateFormats.format(new Date(lock.getStartTime()), STRINGS[34]);
                row[8] = DateFormats.format(new Date(lock.getEndTime()), STRINGS[15]);
                tableModel.addRow(row);
            }

        }
    }

    @Override
    protected void addTableListener() {
        // Mouse clicks on table rows are handled by TableMouseListener, which receives this
        // window.
        table.addMouseListener(new TableMouseListener(this));
    }

    @Override
    protected void addActionButtons() {
        JButton okButton;
        okButton = new JButton(STRINGS[50]);
        okButton.addActionListener(new OkButtonListener(this));
        // Replaces the layout of the inherited buttonPanel field before adding OK and Cancel; this
        // field is distinct from the local buttonPanel in populateLists.
        buttonPanel.setLayout(new MigLayout("", STRINGS[38], STRINGS[61]));
        buttonPanel.add(okButton, STRINGS[0]);
        JButton cancelButton = new JButton(STRINGS[29]);
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttonPanel.add(cancelButton, STRINGS[4]);

        return;
    }

    static {
        // Decodes the string table: each blob holds length-prefixed chunks, XOR-ed per blob key and position
        String decoded[] = new String[74];
        // Prefilled so that any slot no chunk writes holds an empty string rather than null.
        java.util.Arrays.fill(decoded, "");
        // count is not reset between blobs, so the second blob's strings continue right after the
        // first blob's entries.
        int count = 0;
        String blobs[] = { "", "" };
        // Gives the length of each blob's first chunk; the length of every later chunk is stored
        // in the blob as the character that follows the previous chunk.
        char firstLengths[] = { '\u0019', '\u0014' };
        for (int blobIndex = 0; blobIndex < blobs.length; blobIndex++)
        {
            String blob = blobs[blobIndex];
            int length = blob.length();
            // The first blob uses key 79 and the second uses 85; this key is combined with the
            // position mask.
            int blobKey = blobIndex == 0 ? 79 : 85;
            char chunkLength = firstLengths[blobIndex];
            // Starts at -1 so that the increment at the top of the loop makes the first chunk
            // begin at 0, and later increments step past each length character.
            int position = -1;
            while (length > 0)
            {
                position++;
                // As an example, a chunk length of 3 at position 0 takes characters 0 to 2.
                // Position then moves to 3, where the next length is read, and the next pass
                // starts at 4.
                char chars[] = blob.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do
                {
                    int mask;
                    // The mask repeats every seven characters and starts again at each chunk,
                    // because index resets to 0. For example, index 8 gives 8 % 7 = 1 and mask 22.
                    switch (index % 7)
                    {
                    case 0:
                        mask = 47;
                        break;

                    case 1:
                        mask = 22;
                        break;

                    case 2:
                        mask = 64;
                        break;

                    case 3:
                        mask = 18;
                        break;

                    case 4:
                        mask = 34;
                        break;

                    case 5:
                        mask = 37;
                        break;

                    default:
                        mask = 79;
                        break;
                    }
                    // Each character is XORed with blobKey ^ mask. In the first blob at index 1
                    // this is 79 ^ 22 = 89.
                    chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Strings are interned, so equal texts share a single instance.
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position >= length)
                {
                    break;
                }
                // Reached only while characters remain; the character just after the chunk gives
                // the length of the next one.
                chunkLength = blob.charAt(position);
            }
        }

        STRINGS = decoded;
    }
}
