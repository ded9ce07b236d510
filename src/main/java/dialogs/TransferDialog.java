/*
 * Builds a Swing dialog that moves and rescales one layer, then applies a transform matrix to it.
 * The constructor fixes the mode: FREE gives a modeless utility window, other modes give an
 * application-modal one. It copies two snapshots from the layer and builds the position, measure,
 * coordinate, unit, format and button panels. Apply builds a Matrix through
 * Geometry2.createTransform and applies it to the layer against currentSnapshot. Reset reapplies
 * an identity matrix against savedSnapshot. Panels must be built in the constructor's order
 * because refreshState reads widgets from both the measure and unit panels.
 */
package dialogs;

import ranges.Vector3;
import ranges.Matrix;
import ranges.Vector32;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.Messages;
import unnamed.IconLoader;
import unnamed.Bindings;
import unnamed.LabeledBorder;
import unnamed.Preset;
import unnamed.AngleUtil;
import unnamed.PropertyMap;
import unnamed.KeyHandler;
import unnamed.Configuration;
import unnamed.ImportFilesDialog;
import unnamed.GeoMarkerPanel;
import unnamed.ActionState;
import unnamed.ColumnType;
import unnamed.Quantity;
import unnamed.LengthUnit;
import unnamed.Layer3;
import unnamed.App;
import unnamed.Session;
import unnamed.Geometry2;
import unnamed.Catalog;
import unnamed.Config2;
import unnamed.DialogCloseListener;

/**
 * Dialog that transforms a layer's position, scale and format, in free,
 * import or export mode.
 */
public class TransferDialog extends JDialog implements KeyHandler {
  private static final long serialVersionUID = -2448291289378697311L;

  /**
   * Filled once by the static block below and read only by fixed index, as layout constraints,
   * message keys, icon names and label text.
   */
  private static final String[] strings;

  // Decodes the packed string table.
  static {
    String[] decoded = new String[92];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\021';
    int key = 110;
    boolean secondPart = false;
    int pos = -1;
    java.util.Arrays.fill(decoded, "");
    while (packedLength > 0) {
      pos++;
      // pos sits on the length character after the previous chunk, and the increment above steps
      // past it. For example, a first chunk of 17 characters spans positions 0 to 16, the next
      // length is read at 17, and the next chunk starts at 18.
      String chunk = packed.substring(pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 96;
          break;
        case 1: 
          mask = 87;
          break;
        case 2: 
          mask = 104;
          break;
        case 3: 
          mask = 99;
          break;
        case 4: 
          mask = 102;
          break;
        case 5: 
          mask = 44;
          break;
        default: 
          mask = 57;
        }
        // The mask depends only on the position inside the chunk, so index 8 uses the same mask as
        // index 1 (8 % 7 = 1).
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // Only two packed passes exist, so reaching the end of the second one ends decoding.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\f';
      key = 28;
      secondPart = true;
      pos = -1;
    }
    strings = decoded;
    // A blank static final field must be assigned inside a static initializer, so it is set here,
    // once the table exists.
    defaultLabel = strings[13];
  }

  /**
   * Stays CANCEL_OPTION unless OK, applyTransform or commit runs; callers read it through
   * getResult after the dialog closes.
   */
  private int result = JOptionPane.CANCEL_OPTION;

  /**
   * Null when the dialog is built without a layer. Every layer call is guarded, so apply, reset
   * and OK then leave the layer alone.
   */
  private Layer3 session;
  private static final String defaultLabel;
  /**
   * Base snapshot for the next applyTo. After each apply it is replaced by a fresh snapshot from
   * the layer, so later transforms build on the last applied state.
   */
  private PropertyMap currentSnapshot;
  /**
   * Restore point for resetPosition. It starts equal to currentSnapshot and moves forward only in
   * commit.
   */
  private PropertyMap savedSnapshot;
  private Catalog catalog;
  private DialogMode mode;
  private JButton resetButton;
  private JButton okButton;
  
  /**
   * Set inside createPositionPanel. The constructor's local variable of the same name holds the
   * outer JPanel and hides this field there.
   */
  private GeoMarkerPanel positionPanel;

  /**
   * Escape calls applyAndClose, which restores the saved snapshot before disposing, so pending
   * applied changes are undone.
   */
  ActionListener escapeListener = (e -> applyAndClose());

  private JTextField xInput;
  private JTextField yInput;
  private JTextField zInput;
  private JLabel xLabel;
  private JLabel yLabel;
  private JLabel zLabel;
  private JTextField fromX;
  private JTextField fromY;
  private JTextField fromZ;
  private JRadioButton noneRadio;
  private JRadioButton offsetRadio;
  private JRadioButton unitsRadio;
  private JTextField ratioField;
  private JTextField widthField;
  private JTextField heightField;
  private JLabel ratioLabel;
  private JLabel widthLabel;
  private JLabel heightLabel;
  private JComboBox<Preset> sourceFormatCombo;
  private JComboBox<Preset> targetFormatCombo;
  private JComboBox<LengthUnit> unitXCombo;
  private JComboBox<LengthUnit> unitYCombo;
  private JRadioButton measureRadio;
  private JLabel unitXLabel;
  private JLabel unitYLabel;

  public TransferDialog(Window window, Layer3 layer, Catalog catal,
    DialogMode mode)
  {
    super(window, mode == DialogMode.FREE ?
      Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
    this.mode = mode;
    if (this.mode == DialogMode.FREE) {
      setType(Type.UTILITY);
    }

    catalog = catal;
    // With a null layer both snapshots stay null and the title has no layer-name prefix.
    if (layer != null) {
      session = layer;
      currentSnapshot = layer.getSnapshot();
      savedSnapshot = layer.getSnapshot();
    }

    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(escapeListener,
      stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    String baseTitle = "";
    if (layer != null) {
      if (layer.getName() != null) {
        baseTitle = layer.getName() + strings[39];
      }
    }

    baseTitle = baseTitle + Messages.get(strings[30]); 
    this.setTitle(baseTitle);
    
    this.setResizable(false);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.addWindowListener(new DialogCloseListener(this));

    JPanel contentPanel = new JPanel();
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, strings[19]);
    contentPanel.setLayout(new MigLayout("",
      strings[40],
      strings[44]));

    // The position panel comes first because loadPosition writes into the GeoMarkerPanel it
    // creates.
    JPanel positionPanel = createPositionPanel();
    contentPanel.add(positionPanel, strings[31]);
    JPanel measurePanel = createMeasurePanel();
    contentPanel.add(measurePanel, strings[82]);
    JPanel coordinatePanel = createCoordinatePanel();
    contentPanel.add(coordinatePanel, strings[74]);
    JPanel unitPanel = createUnitPanel();
    contentPanel.add(unitPanel, strings[0]);
    JPanel formatPanel = createFormatPanel();
    contentPanel.add(formatPanel, strings[79]);
    JPanel buttonPanel = createButtonPanel();
    getContentPane().add(buttonPanel, strings[35]);
    // Runs once every panel exists, so the visibility of the ratio, width, height and unit widgets
    // matches the selected radio buttons.
    refreshState();
    pack();
  }

  private JPanel createFormatPanel()
  {
    JPanel formatPanel = new JPanel();
    JLabel formatLabel = new JLabel(strings[33]);
    formatLabel.setOpaque(true);
    Border groupBorder = BorderFactory.createEtchedBorder();
    formatPanel.setBorder(new LabeledBorder(formatLabel, formatPanel,
      groupBorder));
    formatPanel.setLayout(new MigLayout("",
      strings[37],
      strings[6]));

    JLabel formatLabel1 = new JLabel(
      Messages.get(strings[62]));
    formatPanel.add(formatLabel1, strings[54]);

    // EXPORT locks the source format and IMPORT locks the target format; FREE leaves both
    // editable.
    boolean disableSource = mode == DialogMode.EXPORT;
    boolean disableTarget = mode == DialogMode.IMPORT;

    sourceFormatCombo = ImportFilesDialog.createEmptyProfileCombo();
    sourceFormatCombo.setEnabled(!disableSource);
    formatPanel.add(sourceFormatCombo, strings[1]);

    JLabel formatLabel2 = new JLabel(
      Messages.get(strings[43]));
    formatPanel.add(formatLabel2, strings[63]);

    targetFormatCombo = ImportFilesDialog.createEmptyProfileCombo();
    targetFormatCombo.setEnabled(!disableTarget);
    formatPanel.add(targetFormatCombo, strings[64]);

    // catalog must be non-null here. Without a preset both combos are disabled whatever the mode;
    // with one, both start on the same preset.
    Preset preset = catalog.getPreset();
    if (preset != null) {
      setSourceFormat(preset);
      setTargetFormat(preset);
    }
    else {
      sourceFormatCombo.setEnabled(false);
      targetFormatCombo.setEnabled(false);
    }

    return formatPanel;
  }

  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout("", strings[20], strings[59]));

    // Cancel runs applyAndClose, the same path as Escape.
    JButton cancelBtn = new JButton(Messages.get(mode == DialogMode.FREE ?
      strings[27] : strings[60]));
    if (mode != DialogMode.FREE)
    {
      cancelBtn.setIcon(IconLoader.load(strings[80], strings[21], 16));
    }

    cancelBtn.addActionListener(e -> { applyAndClose(); });
    buttonPanel.add(cancelBtn, strings[16]);

    resetButton = new JButton(Messages.get(strings[75]));
    resetButton.setIcon(IconLoader.load(strings[84], strings[34], 16));
    resetButton.addActionListener(e -> { resetPosition(); });
    // Reset and Apply exist in every mode but are shown only in FREE mode.
    resetButton.setVisible(mode == DialogMode.FREE);
    buttonPanel.add(resetButton, strings[49]);

    JButton applyBtn = new JButton(Messages.get(strings[50]));
    applyBtn.setIcon(IconLoader.load(strings[84], strings[73], 24));
    applyBtn.addActionListener(e -> { applyChanges(); });
    buttonPanel.add(applyBtn, strings[11]);
    applyBtn.setVisible(mode == DialogMode.FREE);

    okButton = new JButton((mode == DialogMode.FREE) ?
      Messages.get(strings[91]) : Messages.get(strings[72]));
    okButton.setIcon(IconLoader.load(strings[84], strings[55], 16));
    okButton.addActionListener(e -> {
      try {
        // The result is set before the transform, so OK still reports OK_OPTION even if applyTo
        // throws; the error is printed and the dialog closes anyway.
        result = JOptionPane.OK_OPTION;
        if ((mode == DialogMode.FREE) && (session != null)) {
          session.applyTo(AngleUtil.newMatrix(),
            currentSnapshot, true, false, true, false);
        }
      } catch (Exception ex) {
        System.err.println(ex.getMessage());
      }
      
      dispose();
    });
    buttonPanel.add(okButton, strings[48]);
    getRootPane().setDefaultButton(okButton);
    // Starts with reset disabled, and in FREE mode OK too, until an Apply succeeds. In other modes
    // OK stays enabled because setButtonsEnabled touches it only in FREE mode.
    setButtonsEnabled(false);

    return buttonPanel;
  }

  private JPanel createPositionPanel() {
    JPanel panel = new JPanel();

    String title = strings[2];
    JLabel positionLabel = new JLabel(Messages.get(title));
    positionLabel.setOpaque(true);
    panel.setToolTipText(Messages.get(title + strings[66]));
    MigLayout layout = new MigLayout(strings[90], strings[65],
      strings[87]);
    panel.setLayout(layout);

    // The position can be edited only in FREE mode; other modes show it read-only.
    ActionState positionEnabled = mode == DialogMode.FREE
                                ? ActionState.ENABLED : ActionState.READ_ONLY;
    positionPanel = new GeoMarkerPanel(new Messages(title),
      true, ColumnType.POSITION3, positionEnabled, null);
    loadPosition();
    panel.add(positionPanel, strings[3]);

    return panel;
  }

  private void loadPosition() {
    // Outside FREE mode the position panel always starts at the zero vector.
    if (mode != DialogMode.FREE) {
      positionPanel.setPosition(new Vector32());
    }
    else {
      // In FREE mode the layer model's position, or zero without a layer, is converted through the
      // catalog with the session configuration before it is shown.
      Vector32 position = ((session == null) ?
                          new Vector32() : session.getModel().getPosition());
      position = catalog.convertPosition(position.x, position.y, position.z,
        Session.getInstance().getConfiguration());
      positionPanel.setPosition(position);
    }
  }

  private JPanel createMeasurePanel() {
    JPanel panel = new JPanel();
    JLabel titleLabel = new JLabel(Messages.get(strings[24]));
    titleLabel.setOpaque(true);
    Border border = BorderFactory.createEtchedBorder();
    panel.setBorder(new LabeledBorder(titleLabel, panel, border));
    panel.setLayout(new MigLayout("", strings[53], strings[17]));

    JRadioButton exactMeasureRadio = new JRadioButton(Messages.get(strings[85]));
    exactMeasureRadio.addActionListener(e -> refreshState());
    ButtonGroup group = new ButtonGroup();
    group.add(exactMeasureRadio);
    // The first radio is selected by default, so buildTransform receives false for the measure
    // flag until measureRadio is chosen.
    exactMeasureRadio.setSelected(true);
    panel.add(exactMeasureRadio, strings[78]);

    measureRadio = new JRadioButton(Messages.get(strings[89]));
    measureRadio.addActionListener(e -> refreshState());
    // measureRadio can be chosen only in FREE mode, so other modes always build transforms with
    // the measure flag off.
    measureRadio.setEnabled(mode == DialogMode.FREE);
    group.add(measureRadio);
    measureRadio.setSelected(false);
    panel.add(measureRadio, strings[38]);

    xLabel = new JLabel("");
    panel.add(xLabel, strings[51]);
    xInput = new JTextField("");
    panel.add(xInput, strings[32]);

    yLabel = new JLabel("");
    panel.add(yLabel, strings[8]);
    yInput = new JTextField("");
    panel.add(yInput, strings[70]);

    zLabel = new JLabel("");
    panel.add(zLabel, strings[81]);
    zInput = new JTextField("");
    panel.add(zInput, strings[28]);

    return panel;
  }

  private JPanel createCoordinatePanel() {
    JPanel panel = new JPanel();
    JLabel titleLabel = new JLabel(Messages.get(strings[10]));
    titleLabel.setOpaque(true);
    Border border = BorderFactory.createEtchedBorder();
    panel.setBorder(new LabeledBorder(titleLabel, panel, border));
    panel.setLayout(new MigLayout("", strings[58], strings[46]));

    JLabel oldLabel = new JLabel(Messages.get(strings[56]));
    oldLabel.setHorizontalAlignment(SwingConstants.CENTER);
    panel.add(oldLabel, strings[15]);
    JLabel newLabel = new JLabel(strings[5]);
    newLabel.setHorizontalAlignment(SwingConstants.CENTER);
    panel.add(newLabel, strings[86]);

    panel.add(new JLabel(""), strings[57]);
    fromX = new JTextField();
    fromX.setText("");
    panel.add(fromX, strings[18]);

    panel.add(new JLabel(""), strings[71]);
    fromY = new JTextField();
    fromY.setText("");
    panel.add(fromY, strings[77]);

    panel.add(new JLabel(""), strings[9]);
    fromZ = new JTextField();
    fromZ.setText("");
    panel.add(fromZ, strings[41]);

    // In EXPORT mode every control in the coordinate panel is disabled through Bindings, as well
    // as the title.
    if (mode == DialogMode.EXPORT) {
      titleLabel.setEnabled(false);
      Bindings.setEnabled(panel, false);
    }

    return panel;
  }

  private JPanel createUnitPanel() {
    JPanel panel = new JPanel();
    JLabel titleLabel = new JLabel(Messages.get(strings[4]));
    titleLabel.setOpaque(true);
    Border border = BorderFactory.createEtchedBorder();
    panel.setBorder(new LabeledBorder(titleLabel, panel, border));
    panel.setLayout(new MigLayout("", strings[61], strings[46]));

    ButtonGroup radioGroup = new ButtonGroup();
    noneRadio = new JRadioButton(Messages.get(strings[29]));
    noneRadio.addActionListener(e -> refreshState());
    // The first of the three scaling choices starts selected; refreshState hides the width, height
    // and unit widgets for it.
    noneRadio.setSelected(true);
    panel.add(noneRadio, strings[25]);
    radioGroup.add(noneRadio);
    offsetRadio = new JRadioButton(Messages.get(strings[14]));
    offsetRadio.addActionListener(e -> refreshState());
    panel.add(offsetRadio, strings[22]);
    radioGroup.add(offsetRadio);
    unitsRadio = new JRadioButton(Messages.get(strings[45]));
    unitsRadio.addActionListener(e -> refreshState());
    panel.add(unitsRadio, strings[22]);
    radioGroup.add(unitsRadio);

    ratioLabel = new JLabel(Messages.get(strings[13], ""));
    panel.add(ratioLabel, strings[63]);
    ratioField = new JTextField(strings[67]);
    panel.add(ratioField, strings[52]);

    widthLabel = new JLabel(Messages.get(strings[13], ""));
    panel.add(widthLabel, strings[23]);
    widthField = new JTextField(strings[76]);
    panel.add(widthField, strings[47]);

    heightLabel = new JLabel(Messages.get(strings[13], ""));
    panel.add(heightLabel, strings[42]);
    heightField = new JTextField(strings[76]);
    panel.add(heightField, strings[36]);

    unitXLabel = new JLabel(Messages.get(strings[88]));
    panel.add(unitXLabel, strings[7]);
    unitXCombo = new JComboBox<LengthUnit>();
    unitXCombo.setModel(new DefaultComboBoxModel<LengthUnit>(
      LengthUnit.values()));
    // The initial selection is made before the listener is added, so updateRatio does not run
    // before unitYCombo exists.
    unitXCombo.setSelectedItem(LengthUnit.METRE);
    unitXCombo.addActionListener(e -> { updateRatio(); });
    panel.add(unitXCombo, strings[26]);

    unitYLabel = new JLabel(Messages.get(strings[12]));
    panel.add(unitYLabel, strings[68]);
    unitYCombo = new JComboBox<LengthUnit>();
    unitYCombo.setModel(new DefaultComboBoxModel<LengthUnit>(
      LengthUnit.values()));
    unitYCombo.setSelectedItem(LengthUnit.METRE);
    unitYCombo.addActionListener(e -> { updateRatio(); });

    // EXPORT locks the first unit and IMPORT locks the second, matching the format combos' rule.
    boolean enableX = mode != DialogMode.EXPORT;
    boolean enableY = mode != DialogMode.IMPORT;

    unitXLabel.setEnabled(enableX);
    unitXCombo.setEnabled(enableX);

    unitYLabel.setEnabled(enableY);
    unitYCombo.setEnabled(enableY);

    panel.add(unitYCombo, strings[83]);

    // Outside FREE mode the unit-conversion choice is forced and the other two are locked. Calling
    // refreshState here fills the ratio field from the combos at once.
    if (mode != DialogMode.FREE) {
      noneRadio.setEnabled(false);
      offsetRadio.setEnabled(false);
      unitsRadio.setSelected(true);
      refreshState();
    }

    return panel;
  }

  /**
   * Converts one unit of the first selected length unit into the second and writes the factor as
   * text. computeResult later parses that text back as the scale ratio.
   */
  private void updateRatio() {
    LengthUnit unitX = (LengthUnit)unitXCombo.getSelectedItem();
    LengthUnit unitY = (LengthUnit)unitYCombo.getSelectedItem();
    Quantity quantity = new Quantity<LengthUnit>(unitX, 1.).convertTo(unitY);
    double ratio = quantity.doubleValue();
    ratioField.setText(Double.toString(ratio));
  }

  /**
   * Syncs the unit panel with the selected radio. The ratio field is locked in unit mode because
   * updateRatio derives it. Width and height appear only in offset mode, and the unit combos only
   * in unit mode. The ratio label switches between two message keys depending on offset mode.
   */
  private void refreshState() {
    String disabledString = measureRadio.isSelected() ? "" : "";
    xLabel.setText(disabledString + "");
    yLabel.setText(disabledString + "");
    zLabel.setText(disabledString + "");

    boolean offsetEnabled = offsetRadio.isSelected();
    boolean unitsEnabled = unitsRadio.isSelected();

    ratioField.setEnabled(!unitsEnabled);
    ratioLabel.setEnabled(!unitsEnabled);

    widthField.setVisible(offsetEnabled);
    widthLabel.setVisible(offsetEnabled);
    heightField.setVisible(offsetEnabled);
    heightLabel.setVisible(offsetEnabled);

    unitXLabel.setVisible(unitsEnabled);
    unitXCombo.setVisible(unitsEnabled);
    unitYLabel.setVisible(unitsEnabled);
    unitYCombo.setVisible(unitsEnabled);

    if (unitsEnabled) {
      updateRatio();
    }

    if (!offsetEnabled)
      ratioLabel.setText(Messages.get(strings[69], ""));
    else
      ratioLabel.setText(Messages.get(strings[13], ""));
  }

  @Override
  public void setVisible(boolean b) {
    // Registers with the application's window list and centres on the main frame before showing;
    // hiding removes it from that list.
    if (b) {
      App.getInstance().addWindow(this);
      setLocationRelativeTo(App.getInstance().getFrame());
    }
    else {
      App.getInstance().removeWindow(this);
    }

    super.setVisible(b);
  }

  public int getResult() {
    return result;
  }

  protected void applyChanges() {
    applyTransform(true);
  }

  /**
   * Applies an identity matrix against savedSnapshot and makes it the current base. The buttons
   * are disabled only if that succeeds, because the outer catch skips setButtonsEnabled.
   */
  protected void resetPosition() {
    try {
      Matrix transform = new Matrix();
      try {
        transform.setIdentity();
        if (session != null) {
          session.applyTo(transform, savedSnapshot,
            true, false, true, true);
          currentSnapshot = savedSnapshot;
        }
      } catch (Exception e) {
        throw wrapException(e);
      }
      setButtonsEnabled(false);
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
    }
  }

  /**
   * Reset always follows the flag. OK follows it only in FREE mode, so modal modes never lose
   * their OK button.
   */
  private void setButtonsEnabled(boolean b) {
    resetButton.setEnabled(b);

    if (mode == DialogMode.FREE) {
      okButton.setEnabled(b);
    }
  }

  /**
   * Restores the saved state before closing, so closing this way discards applies that were never
   * committed.
   */
  protected void applyAndClose() {
    resetPosition();
    dispose();
  }

  /**
   * Applies with change=false, which commits the result as the new saved state, then closes.
   */
  protected void cancel() {
    applyTransform(false);
    dispose();
  }

  /**
   * change=true applies as a preview and enables reset/OK. change=false applies and then commits,
   * leaving the buttons disabled. The result becomes OK_OPTION even when there is no layer or the
   * apply fails.
   */
  private void applyTransform(boolean change) {
    try {
      result = JOptionPane.OK_OPTION;

      if (session == null) {
        return;
      }

      Matrix transform = buildTransform();
      try {
        session.applyTo(transform, currentSnapshot, true, false, true, change);
        // Re-reading the snapshot makes the next apply start from the state just produced instead
        // of the older base.
        currentSnapshot = session.getSnapshot();
        setButtonsEnabled(change);
        if (!change) {
          commit();
        }
      } catch (Exception e) {
        throw wrapException(e);
      }

      // In measure mode the layer has moved, so the position panel is reloaded from the model.
      if (measureRadio.isSelected()) {
        loadPosition();
      }
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
    }
  }

  /**
   * Makes the current state the restore point, so a later resetPosition returns here instead of to
   * the construction-time state.
   */
  protected void commit() {
    savedSnapshot = currentSnapshot;
    result = JOptionPane.OK_OPTION;
    setButtonsEnabled(false);
  }

  /**
   * The target format is passed before the source format, which is the order createTransform takes
   * here.
   */
  protected Matrix buildTransform() {
    return Geometry2.createTransform(measureRadio.isSelected(),
      getPosition(), readDimensions(), readOffsets(), computeResult(),
      catalog, getTargetFormat(), getSourceFormat());
  }

  protected Vector32 getPosition() {
    return positionPanel.getPosition();
  }

  public void setDimensions(Vector3 value) {
    xInput.setText(Double.toString(value.x));
    yInput.setText(Double.toString(value.y));
    zInput.setText(Double.toString(value.z));
  }

  /**
   * Any field whose text LengthUnit.parse returns as null counts as 0, so an empty or unreadable
   * entry gives a zero component instead of an error.
   */
  public Vector3 readDimensions() {
    Vector3 value = new Vector3();

    Double number = LengthUnit.parse(xInput.getText());
    value.x = (number == null) ? 0. : number;

    number = LengthUnit.parse(yInput.getText());
    value.y = (number == null) ? 0. : number;

    number = LengthUnit.parse(zInput.getText());
    value.z = (number == null) ? 0. : number;

    return value;
  }

  public void setOffsets(Vector3 value) {
    fromX.setText(Double.toString(value.x));
    fromY.setText(Double.toString(value.y));
    fromZ.setText(Double.toString(value.z));
  }

  /**
   * Same rule as readDimensions: a null parse result becomes 0 for that axis.
   */
  public Vector3 readOffsets() {
    Vector3 value = new Vector3();

    Double number = LengthUnit.parse(fromX.getText());
    value.x = (number == null) ? 0. : number;

    number = LengthUnit.parse(fromY.getText());
    value.y = (number == null) ? 0. : number;

    number = LengthUnit.parse(fromZ.getText());
    value.z = (number == null) ? 0. : number;

    return value;
  }

  public Preset getSourceFormat() {
    return ((Preset)sourceFormatCombo.getSelectedItem());
  }

  public Preset getTargetFormat() {
    return ((Preset)targetFormatCombo.getSelectedItem());
  }

  public void setSourceFormat(Preset value) {
    sourceFormatCombo.setSelectedItem(value);
  }

  public void setTargetFormat(Preset value) {
    targetFormatCombo.setSelectedItem(value);
  }

  public LengthUnit getUnitX() {
    return (LengthUnit)unitXCombo.getSelectedItem();
  }

  public LengthUnit getUnitY() {
    return (LengthUnit)unitYCombo.getSelectedItem();
  }

  public void setUnitX(LengthUnit value) {
    unitXCombo.setSelectedItem(value);
  }

  public void setUnitY(LengthUnit value) {
    unitYCombo.setSelectedItem(value);
  }

  /**
   * The ratio defaults to 1 when it cannot be parsed. In offset mode width and height come from
   * their own fields, also defaulting to 1; otherwise both equal the ratio. For example, a ratio
   * of "2" outside offset mode gives (2, 2, 2) before conversion. The vector is converted through
   * Config2 and each component is made non-negative, so "-3" as width ends up positive.
   */
  private Vector3 computeResult() {
    Double number = LengthUnit.parse(ratioField.getText());
    double ratio = (number == null) ? 1. : number;

    number = offsetRadio.isSelected() ?
      LengthUnit.parse(widthField.getText()) : Double.valueOf(ratio);
    double x = (number == null) ? 1. : number;

    number = offsetRadio.isSelected() ?
      LengthUnit.parse(heightField.getText()) : Double.valueOf(ratio);
    double y = (number == null) ? 1. : number;

    Configuration config = Session.getInstance().getConfiguration();
    Vector3 scale = Config2.convert(new Vector3(ratio, x, y), config, catalog);
    scale.x = Math.abs(scale.x);
    scale.y = Math.abs(scale.y);
    scale.z = Math.abs(scale.z);

    return scale;
  }

  @Override
  public boolean handleKey(KeyEvent e) {
    if (isActive() == false) {
      return false;
    }

    return true;
  }

  /**
   * Returns the same exception object, so the outer catch prints the original message.
   */
  private static Exception wrapException(Exception e) {
        return e;
    }
}
