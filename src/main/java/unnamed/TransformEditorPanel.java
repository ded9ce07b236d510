/*
 * Builds a dialog that edits where one Item2 is placed and how. It covers an origin position, an
 * offset position, six per-axis parameter values and an optional group. The constructor keeps the
 * model and its layer, calls build(), and then fills the widgets from the model's pose (mapped
 * through the session config), its local offset and its parameters. The overridden hooks create
 * every widget that the constructor and the listeners read. The reset and origin buttons change
 * the layer at once and redraw it in the active view. Save copies every field back into the model
 * and hides the dialog, and Cancel hides it only after the user confirms.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Vector32;

public class TransformEditorPanel extends BookingWindow{
    private JPanel contentPanel2;
    /**
     * Layer being positioned, taken from the model in the constructor. buildNameField reads its
     * name and matrix, so it has to be set before build() runs.
     */
    Layer3 target = null;
    /**
     * Property map from the target layer, passed to applyTo when the reset button puts the layer
     * matrix back to identity.
     */
    PropertyMap undoLog = null;
    private Item2 model = null;
    /**
     * Maps each group name to its Group, filled by createPresetSelector. If two groups share a
     * name, the later one replaces the earlier, so both combo entries resolve to it.
     */
    private HashMap<String, Group> itemsByName = new HashMap<>();

    /**
     * Hands out the map itself, so callers see entries added later and can change them.
     */
    public HashMap<String, Group> getItemsByName() { return itemsByName; }

    /**
     * Display-space matrix: the config transform multiplied by a pose. It stays null when neither
     * the layer nor the model has a pose.
     */
    private Matrix4 transform = null;
    private ValueField valueFieldA = null;
    private ValueField valueFieldB = null;
    private ValueField valueFieldC = null;
    private ValueField valueFieldD = null;
    private ValueField valueFieldE = null;
    private ValueField valueFieldF = null;

    private PresetSelector presetSelector;
    private EntryDialog originInputs;
    private EntryDialog offsetInputs;
    private ArrayList<Item2> pendingModels;

    public TransformEditorPanel(MainWindow2 mainWindow, Item2 node) {
        super(stringTable[41], mainWindow, null);

        model = node;
        // With no model the dialog keeps its default borders and none of the widgets exist.
        if (model == null) { return; }

        nameGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        rangeGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[32], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        listGroup.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[47], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        target = model.getLayer();
        // Without a layer, build() never runs, so originInputs, offsetInputs, the value fields and
        // presetSelector all stay null.
        if (target == null) { return; }

        pendingModels = account.getPendingItems();
        undoLog = target.getProperties();
        // The widgets filled below are assigned only in the overridden hooks. Those hooks must
        // have run by this point, or the writes that follow fail.
        build();

        // The model's pose replaces the layer-based transform set during build, but only when the
        // model has a pose.
        Matrix4 s1 = model.getPose();
        model.getOffsetPose();

        Config2 pb1 = Session.getInstance().getConfig();

        if(s1 != null) {
            Log.logger.error(stringTable[45]);

            Matrix r1 = pb1.getTransform(true);
            transform = new Matrix4(r1);
            transform.mul(s1);
        }

        // When the model has no pose the origin fields are blanked, and the transform is left as
        // build set it.
        originInputs.xField.setText((s1 != null) ? "" + BooleanFormatter.format(transform.m03) : "");
        originInputs.yField.setText((s1 != null) ? "" + BooleanFormatter.format(transform.m13) : "");
        originInputs.zField.setText((s1 != null) ? "" + BooleanFormatter.format(transform.m23) : "");

        // The offset fields show the absolute point origin + local offset. For example, an origin
        // x of 10 and a w2.x of 2.5 show 12.5, and Save later subtracts the two back out to get
        // 2.5.
        Vector32 w2 = pb1.toDisplayPoint(new Vector32(model.getLocalOffset()), true);
        offsetInputs.xField.setText(BooleanFormatter.format(transform.m03 + w2.x) + "");
        offsetInputs.yField.setText(BooleanFormatter.format(transform.m13 + w2.y) + "");
        offsetInputs.zField.setText(BooleanFormatter.format(transform.m23 + w2.z) + "");

        // The prefix string is inserted only when the component is zero or positive. For w2.x =
        // -1.5 the label goes straight from stringTable[12] to the formatted number.
        offsetInputs.xLabel.setText(stringTable[12] + ((w2.x >= 0) ? stringTable[43] : "") + BooleanFormatter.format(w2.x) + "");
        offsetInputs.yLabel.setText(stringTable[27] + ((w2.y >= 0) ? stringTable[4] : "") + BooleanFormatter.format(w2.y) + "");
        offsetInputs.zLabel.setText(stringTable[8] + ((w2.z >= 0) ? stringTable[4] : "") + BooleanFormatter.format(w2.z) + "");

        ComponentValue valueA = model.getParameters().x;

        ComponentValue valueB = model.getParameters().y;

        ComponentValue valueC = model.getParameters().z;

        ComponentValue valueD = model.getParameters().pitch;

        ComponentValue valueE = model.getParameters().yaw;

        ComponentValue valueF = model.getParameters().roll;

        // The six fields pair with x, y, z, pitch, yaw and roll in this order. Save reads them
        // back in the same pairing.
        CurrencyUtil.show(valueA, valueFieldA);
        CurrencyUtil.show(valueB, valueFieldB);
        CurrencyUtil.show(valueC, valueFieldC);
        CurrencyUtil.show(valueD, valueFieldD);
        CurrencyUtil.show(valueE, valueFieldE);
        CurrencyUtil.show(valueF, valueFieldF);

        // An existing group checks the box and enables the combo and its button, which are
        // disabled by default. Selecting the name also fires the combo listener, which looks up
        // selected again through itemsByName.
        if(model.getGroup() != null) {
            presetSelector.checkBox.setSelected(true);

            presetSelector.selected = model.getGroup();
            presetSelector.combo.setSelectedItem((model.getGroup()).getName());
            presetSelector.checkBox.setEnabled(true);
            presetSelector.combo.setEnabled(true);
            presetSelector.button.setEnabled(true);

        }
    }

    @Override
    protected void buildNameField() {
        JLabel n5 = new JLabel(stringTable[0]);
        nameGroup.add(n5, stringTable[42]);

        JLabel n2 = new JLabel(target.getName());
        nameGroup.add(n2, stringTable[6]);

        JButton button3 = new JButton(stringTable[7]);
        // Puts the layer back to an identity matrix, then redraws it. DataItem layers are also
        // pushed through updateFeature before they are redrawn. With no active view, nothing is
        // redrawn.
        button3.addActionListener(l -> {
            Matrix r1 = new Matrix();
            r1.setIdentity();

            target.applyTo(r1, undoLog, true, true, true, true);

            if(target instanceof DataItem) {
                account.getController().updateFeature((Feature2) target);
                if (account.getController().getActiveView() == null) { return; }
                account.getController().showInView((DataItem)target, account.getController().getActiveView(), null);

            }
            else if (target instanceof DataObject) {
                if(account.getController().getActiveView() != null) {
                    account.getController().showInView((DataObject) target, account.getController().getActiveView());
                }
            }
        });
        nameGroup.add(button3, stringTable[18]);

        Matrix4 s1 = target.getMatrix();

        Config2 pb1 = Session.getInstance().getConfig();

        // One counter object is passed to both createInputs calls, so whatever the first call
        // advances carries on into the offset inputs.
        AtomicInteger integer = new AtomicInteger(1);

        // Same composition as in the constructor, but from the layer's own matrix. If the layer
        // has none, transform keeps its earlier value, possibly null.
        if(s1 != null) {
            Log.logger.error(stringTable[40]);

            Matrix r1 = pb1.getTransform(true);
            transform = new Matrix4(r1);
            transform.mul(s1);
        }

        originInputs = CurrencyUtil.createInputs(nameGroup, stringTable[16], "", transform, integer, false);
        originInputs.reset();
        originInputs.setEditable(true);
        originInputs.setEnabled(true);

        JButton button2 = new JButton(stringTable[24]);
        button2.addActionListener(l -> {
            // Each origin field must hold text Float.parseFloat accepts, or the listener throws
            // before the layer is touched. The values are mapped from display space back to layer
            // space.
            Vector32 w2 = new Vector32(pb1.fromDisplay(Float.parseFloat(originInputs.xField.getText()), Float.parseFloat(originInputs.yField.getText()), Float.parseFloat(originInputs.zField.getText()), true));

            Matrix4 newTransform = new Matrix4();
            newTransform.setIdentity();

            newTransform.m03 = (float)w2.x;
            newTransform.m13 = (float)w2.y;
            newTransform.m23 = (float)w2.z;

            // The origin changes right away, before Save, and the refresh below follows the same
            // DataItem/DataObject split as the reset button.
            target.setOrigin(w2);

            PropertyMap ip = new PropertyMap();
            if(target instanceof DataItem) {
                account.getController().updateFeature((Feature2) target);

                if (account.getController().getActiveView() == null) { return; }

                DataItem k2 = (DataItem)target;
                account.getController().showInView(k2, account.getController().getActiveView(),null);
            }
            else if (target instanceof DataObject) {
                ip.put(stringTable[1], target);

                if(account.getController().getActiveView() != null) {
                    account.getController().showInView((DataObject)target, account.getController().getActiveView());
                }
            }
        });
        nameGroup.add(button2, stringTable[38]);

        // Rebuilt from the layer matrix again so the offset inputs get the same starting transform
        // as the origin inputs.
        if(s1 != null) {
            Log.logger.error(stringTable[45]);

            Matrix r1 = pb1.getTransform(true);
            transform = new Matrix4(r1);
            transform.mul(s1);
        }
        offsetInputs = CurrencyUtil.createInputs(nameGroup, stringTable[21], stringTable[29], transform, integer, true);
        offsetInputs.reset();
        offsetInputs.setEditable(true);
        offsetInputs.setEnabled(true);

        // Links the origin inputs to the offset inputs; the connection itself is set up by
        // EntryDialog.link.
        originInputs.link(offsetInputs);
    }

    @Override
    protected void buildRangeControls() {
        JLabel n1 = new JLabel(stringTable[9]);
        rangeGroup.add(n1, stringTable[17]);

        JLabel n3 = new JLabel(stringTable[44]);
        rangeGroup.add(n3, stringTable[33]);

        JLabel n4 = new JLabel(stringTable[22]);
        rangeGroup.add(n4, stringTable[19]);

        // Indexes 1 through 6 set the order of the six parameter fields in rangeGroup.
        valueFieldA = CurrencyUtil.createField(rangeGroup, stringTable[5], 1, "", "", "", false, true);

        valueFieldB = CurrencyUtil.createField(rangeGroup, stringTable[26], 2, "", "", "", false, true);

        valueFieldC = CurrencyUtil.createField(rangeGroup, stringTable[39], 3, "", "", "", false, true);

        valueFieldD = CurrencyUtil.createField(rangeGroup, stringTable[2], 4, "", "", "", false, true);

        valueFieldE = CurrencyUtil.createField(rangeGroup, stringTable[14], 5, "", "", "", false, true);

        valueFieldF = CurrencyUtil.createField(rangeGroup, stringTable[11], 6, "", "", "", false, true);
    }

    @Override
    protected void buildTable() {
        presetSelector = createPresetSelector();
    }

    @Override
    protected void addActionButtons() {
        JButton b2 = new JButton(stringTable[37]);
        // The name and layer are set before any parsing. If a field holds bad text, the model
        // keeps those two changes while its pose and offset stay as they were.
        b2.addActionListener(l -> {
            model.setName(target.getName());
            model.setLayer(target);

            float xLocation = Float.parseFloat(originInputs.xField.getText());
            float yLocation = Float.parseFloat(originInputs.yField.getText());
            float zLocation = Float.parseFloat(originInputs.zField.getText());

            float xOffset = Float.parseFloat(offsetInputs.xField.getText());
            float yOffset = Float.parseFloat(offsetInputs.yField.getText());
            float zOffset = Float.parseFloat(offsetInputs.zField.getText());

            Config2 config2 = Session.getInstance().getConfig();
            Log.logger.error(stringTable[34]);

            config2.fromDisplay(xLocation,yLocation,zLocation,true);
            // The pose is an identity matrix whose translation column (m03, m13, m23) holds the
            // raw origin field values.
            Matrix4 s1 = new Matrix4();
            s1.setIdentity();

            s1.m03 = xLocation;
            s1.m13 = yLocation;
            s1.m23 = zLocation;

            model.setPose(s1);

            // Stored as a vector from origin to offset. An offset field of 12.5 with an origin of
            // 10 gives 2.5.
            Vector32 w3 = new Vector32(xOffset - xLocation, yOffset - yLocation, zOffset - zLocation);

            model.setLocalOffset(new GeoPoint(w3));

            // Unchecking the box leaves the model's earlier group alone rather than clearing it.
            if(presetSelector.checkBox.isSelected()) {
                model.setGroup(presetSelector.selected);
            }

            ComponentValue valueA = model.getParameters().x;

            ComponentValue valueB = model.getParameters().y;

            ComponentValue valueC = model.getParameters().z;

            ComponentValue valueD = model.getParameters().pitch;

            ComponentValue valueE = model.getParameters().yaw;

            ComponentValue valueF = model.getParameters().roll;

            CurrencyUtil.read(valueFieldA, valueA);
            CurrencyUtil.read(valueFieldB, valueB);
            CurrencyUtil.read(valueFieldC, valueC);
            CurrencyUtil.read(valueFieldD, valueD);
            CurrencyUtil.read(valueFieldE, valueE);
            CurrencyUtil.read(valueFieldF, valueF);

            // The model joins the pending list only while the account can't find its layer. Each
            // such Save appends it again.
            if(account.findItem(target) == null) {
                pendingModels.add(model);
            }
            setVisible(false);
        });
        buttonPanel.setLayout(new MigLayout("", stringTable[25], stringTable[13]));
        buttonPanel.add(b2, stringTable[31]);

        JButton b3 = new JButton(stringTable[46]);
        b3.addActionListener(l -> {
            // Only a Yes answer hides the dialog; No or closing the prompt keeps it open.
            if (JOptionPane.showConfirmDialog(this, stringTable[35], stringTable[28], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                setVisible(false);
            }
        });
        buttonPanel.add(b3, stringTable[23]);
    }

    private PresetSelector createPresetSelector() {
        PresetSelector selector = new PresetSelector();
        // With no account, or no tracks, the combo starts empty, and its listeners look up null
        // names, which return no group.
        ArrayList<Group> models = (account != null) ? account.getTracks() : null;

        String[] modelNames = null;

        if (models != null) {
            modelNames = new String[models.size()];

            for (int i = 0; i < models.size(); i++) {
                Group model = models.get(i);
                modelNames[i] = model.getName();
                itemsByName.put(model.getName(), model);
            }
        }

        if (modelNames != null && modelNames.length > 0) {
            selector.combo = new JComboBox<>(modelNames);
        } else {
            selector.combo = new JComboBox<>();
        }

        // Starts disabled; only the checkbox, or an existing group in the constructor, turns it
        // on.
        selector.combo.setEnabled(false);
        selector.combo.addActionListener(l -> {
            String selectedName = (String) selector.combo.getSelectedItem();
            selector.selected = itemsByName.get(selectedName);
        });

        selector.button = new JButton(stringTable[36]);
        selector.button.setEnabled(false);

        selector.checkBox = new JCheckBox(stringTable[20], false);
        // Toggling the box enables or disables both the combo and the button. It also resyncs
        // selected with the name shown, so checking it picks up the current entry even if the
        // combo was never touched.
        selector.checkBox.addActionListener(l -> {
            JCheckBox cb = (JCheckBox) l.getSource();

            selector.combo.setEnabled(cb.isSelected());
            selector.button.setEnabled(cb.isSelected());

            String selectedName = (String) selector.combo.getSelectedItem();
            selector.selected = itemsByName.get(selectedName);

        });

        listGroup.add(selector.checkBox, stringTable[15]);
        listGroup.add(selector.combo, stringTable[10]);

        selector.button.addActionListener(l -> {
            String selectedName = (String) selector.combo.getSelectedItem();

            Group m = itemsByName.get(selectedName);

            // An empty combo or an unknown name opens no window.
            if(m == null) { return; }

            EntryListFrame dialog = new EntryListFrame(account, m);
            dialog.setVisible(true);
        });
        listGroup.add(selector.button, stringTable[3]);

        return selector;
    }

    private static final String[] stringTable;

    static
    {
        // The table holds 48 entries and is pre-filled, so an index the loop never writes still
        // reads as a non-null String.
        String[]	strings = new String[48];
        java.util.Arrays.fill(strings, "");
        int			count = 0;
        String		source = "";
        int			sourceLength = "".length();
        char		key = 0x06;
        int			pos = -1;
        int			partKey = 10;
        boolean		secondPart = false;

        // Two encoded parts follow each other; every chunk is preceded by its length
        // and its characters are xored with the part key and a repeating 7-step mask.
        while (sourceLength > 0)
        {
            // pos sits on the length character (or -1 at the start of a part), so stepping past it
            // puts the chunk on the characters that follow.
            pos++;
            String	chunk = source.substring(pos, pos + key);
            char[]	chars = chunk.toCharArray();
            int		i = 0;

            do
            {
                chars[i] = (char) (chars[i] ^ (partKey ^ ((i % 7 == 0) ? 0x4F : (i % 7 == 1) ? 0x40 : (i % 7 == 2) ? 0x7F : (i % 7 == 3) ? 0x52 : (i % 7 == 4) ? 0x65 : (i % 7 == 5) ? 0x08 : 0x36)));

                i++;
            }
            while (i < chars.length);

            // Interned so that equal decoded strings share a single instance.
            String	intern = new String(chars).intern();

            // count keeps rising across both parts, so the second part's strings follow the first
            // part's in the table.
            strings[count++] = intern;

            // After the chunk, pos lands on the next length character, which becomes the next
            // chunk length.
            if ((pos += key) < sourceLength)
            {
                key = source.charAt(pos);
                continue;
            }

            if (secondPart)
            {
                break;
            }

            // The second part restarts with its own first chunk length and its own part key, and
            // the flag makes the following end of data leave the loop.
            secondPart = true;
            source = "";
            sourceLength = "".length();
            key = 0x07;
            pos = -1;
            partKey = 96;
        }

        stringTable = strings;
    }
}
