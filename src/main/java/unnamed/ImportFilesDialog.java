/*
 * Swing dialog that asks the user for files through the inherited chooser, adapts its import
 * options to the chosen files, and turns each path into an ImportOptions that an ImportWorker runs
 * behind a modal progress dialog. show and display run the chooser through showCentered. If
 * nothing is picked, the dialog is disposed. Otherwise buildLayout and refreshSummary set up the
 * controls before the dialog appears. The OK button calls startImport, which calls
 * createImportEntry and dispatchByFormat for each path and then starts the worker. A worker cancel
 * reaches onImportCancelled and showImportSummary. The static lastDirectory and filter are shared
 * by every instance, and the constructor, startImport and dispose register and unregister the
 * dialog with the host.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import dialogs.DialogMode;
import dialogs.TransferDialog;

import ranges.Matrix;
import ranges.Vector3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that lets the user select files and import them.
 */
public class ImportFilesDialog extends FileChooserBase implements KeyHandler {

  private static final boolean DISABLED_FLAG = false;

  /**
   * Passed to the group-creation, listener-notification and recursion setters in
   * createImportEntry, so those options are on for every imported file.
   */
  private static final boolean ENABLED_FLAG = true;

  private static final long serialVersionUID = 1L;

  /**
   * Assigned in the static initializer only after fld is filled; refreshProfiles puts it first in
   * the profile combo when it receives TRUE.
   */
  public static final Configuration DEFAULT_CONFIG;

  private JButton okButton;
  private JButton cancelButton;

  private JTextField pathField;
  private JLabel summaryLabel;
  private JCheckBox copyBox;
  private JCheckBox convertBox;
  private JCheckBox overwriteBox;
  @Nullable
  private JCheckBox autoFixBox;
  private JComboBox<LengthUnit> unitComboBox;
  private JComboBox<Preset> profileComboBox;
  private JCheckBox recursiveBox;
  /**
   * Static, so shared by all dialogs; it sets the convert box's starting enabled state and gates
   * the OBJ branch of dispatchByFormat. refreshSummary declares a local with the same name, so
   * that method's format checks do not change this field.
   */
  private static boolean convertEnabled = ENABLED_FLAG;

  private AppContext settings;
  private App2 host;

  /** Hosts the unit and profile controls. */
  private JPanel topPanel = null;

  private JPanel optionsPanel = null;

  private static Source source = null;

  /** Progress dialog shown while files are imported. */
  @Nullable
  public ResourceLookup progressDialog = null;

  /** Thread for import, executed after user clicks 'OK'. */
  @Nullable
  ImportWorker importWorker = null;

  /**
   * Clears the path field and runs the chooser; the dialog appears only if the user selects
   * something.
   */
  public static void show(BaseFrame frame, App2 hostControl, AppContext settings) {
    new ImportFilesDialog(frame, hostControl, settings).display(true, true);
  }

  /**
   * The vectors are zeroed and the content layout set before buildLayout adds panels with
   * constraint strings. The host listener is registered last, and dispose removes it again.
   */
  public ImportFilesDialog(Window parent, App2 hostControl, AppContext settings) {
    super(parent, hostControl);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setResizable(true);

    setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveResourceUrl(fld[19])));
    setTitle(Translator.translate(fld[34]));

    this.settings = settings;
    this.host = hostControl;

    startVector = new Vector3(0.0, 0.0, 0.0);
    endVector = new Vector3(0.0, 0.0, 0.0);

    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // escapeListener is a field initializer, so it has already run when the constructor body
    // reaches this line, and Escape disposes the dialog.
    rootPane.registerKeyboardAction(escapeListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

    getContentPane().setLayout(new MigLayout(fld[26], fld[75], fld[43]));

    buildLayout();

    // Listen for key events.
    this.host.addListener(this);
  }

  ActionListener escapeListener = event -> dispose();

  /**
   * Builds user interface components.
   */
  public void buildLayout() {
    // Runs from the constructor and again from showCentered after each selection. The path, unit
    // and button builders return early once built, but buildOptionsPanel recreates its check boxes
    // each time, so their earlier selections are lost.
    buildPathPanel();
    buildUnitPanel();
    buildOptionsPanel();
    buildButtonPanel();
    pack();
  }

  /**
   * Checks the selected files and returns the set of import formats that
   * match them.
   * 
   * @return set of formats matching the selected files
   */
  protected Set<ImportFormat> detectFormats() {
    // Tests each file against every ImportFormat, so a file matching several formats adds all of
    // them. An empty selection gives an empty set. For example, two OBJ files give {OBJ}.
    Set<ImportFormat> types = new HashSet<>();
    for (File file : getFiles()) {
      for (ImportFormat t : ImportFormat.values()) {
        if (t.matches(file)) {
          types.add(t);
        }
      }
    }
    return types;
  }

  /**
   * Builds the panel with the path field and the browse button.
   */
  private void buildPathPanel() {
    // A non-null summary label means this panel was built on an earlier buildLayout call.
    if (this.summaryLabel != null) {
      return; // Panel controls already created.
    }

    JPanel panel = new JPanel();
    panel.setBorder(null);
    getContentPane().add(panel, fld[2]);
    panel.setLayout(new MigLayout("", fld[14], fld[36]));

    this.summaryLabel = new JLabel();
    panel.add(summaryLabel, fld[9]);

    this.pathField = new JTextField();
    this.pathField.addKeyListener(new KeyReleaseUpdater(this));
    panel.add(pathField, fld[56]);
    pathField.setEditable(false);

    JButton fileButton = new JButton();
    fileButton.addActionListener(event -> {
      // Reruns the chooser with this dialog as anchor; an empty new selection disposes the dialog.
      showCentered(ImportFilesDialog.this, false);
    });
    fileButton.setIcon(IconLoader.load(fld[24], fld[70], 16));
    fileButton.setMaximumSize(new Dimension(30, 30));
    fileButton.setFocusPainted(false);
    panel.add(fileButton, fld[63]);
    panel.revalidate();
  }

  /**
   * Initialize the top panel with the unit and profile controls.
   */
  private void buildUnitPanel() {
    if (this.topPanel != null) {
      return; // Panel controls already created.
    }

    this.topPanel = new JPanel();

    this.getContentPane().add(this.topPanel, fld[15]);
    this.topPanel.setLayout(new MigLayout("", fld[73], fld[0]));
    JLabel labelUnit = new JLabel(Translator.translate(fld[18]));

    this.topPanel.add(labelUnit, fld[10]);
    this.unitComboBox = new JComboBox<>();
    unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
    unitComboBox.setSelectedItem(LengthUnit.METRE);
    this.topPanel.add(unitComboBox, fld[21]);
    JLabel profileLabel = new JLabel(Messages.format(fld[37], new Object[0]));
    this.topPanel.add(profileLabel, fld[11]);
    profileLabel.setToolTipText(Messages.format(fld[6], new Object[0]));

    // Must come before the add below, because profileComboBox is null until this null-argument
    // call creates an empty combo.
    refreshProfiles(null);
    this.topPanel.add(profileComboBox, fld[74]);
  }

  /**
   * Null creates an empty combo on first use. TRUE refills the combo with DEFAULT_CONFIG merged
   * ahead of the session presets and selects DEFAULT_CONFIG. FALSE refills it with session presets
   * only and selects the session's default preset.
   */
  private void refreshProfiles(Boolean addDefaultPseudoProfile) {
    Preset[] profile = { DEFAULT_CONFIG };
    if (!Boolean.TRUE.equals(addDefaultPseudoProfile)) {
      profile = new Preset[0];
    }

    if (this.profileComboBox == null) {
      this.profileComboBox = addDefaultPseudoProfile == null ? new JComboBox<>() : createProfileCombo(profile);
    } else {
      fillProfileCombo(this.profileComboBox, profile);
    }

    profileComboBox.setSelectedItem(profile.length == 0 ? Session.getInstance().getDefaultPreset() : profile[0]);
  }

  /**
   * True only for a one-element set holding the given type: {OBJ} with OBJ gives true, while {OBJ,
   * RVM} or an empty selection gives false.
   */
  protected boolean isOnlyFormat(ImportFormat type) {
    Set<ImportFormat> types = detectFormats();
    return types.size() == 1 && types.contains(type);
  }

  /**
   * Opens dialog that allows user to tweak parameters used to transform model.
   */
  private void showSettingsDialog() {
    // Seeds the transfer dialog with the current vectors, profile and unit. After it closes, those
    // values are copied back unless the result is 2.
    JFrame parent = App.getInstance().getFrame();
    Catalog papcs = Session.getCurrentConfig();
    TransferDialog dialog = new TransferDialog(parent, null, papcs, DialogMode.IMPORT);
    dialog.setDimensions(startVector);
    dialog.setOffsets(endVector);
    dialog.setSourceFormat((Preset) profileComboBox.getSelectedItem());
    dialog.setUnitX((LengthUnit) unitComboBox.getSelectedItem());
    dialog.setVisible(true);

    int result = dialog.getResult();
    // A result of 2 returns before anything is read back, so the vectors and both combos keep
    // their values.
    if (result == 2) {
      return;
    }
    startVector = dialog.readDimensions();
    endVector = dialog.readOffsets();
    profileComboBox.setSelectedItem(dialog.getSourceFormat());
    unitComboBox.setSelectedItem(dialog.getUnitX());
  }

  public Vector3 getStartVector() {
    return startVector;
  }

  public Vector3 getEndVector() {
    return endVector;
  }

  public static JComboBox<Preset> createEmptyProfileCombo() {
    return createProfileCombo(new Preset[0]);
  }

  public static JComboBox<Preset> createProfileCombo(Preset[] profiles) {
    JComboBox<Preset> combo = new JComboBox<>();
    fillProfileCombo(combo, profiles);
    return combo;
  }

  /**
   * Session presets are fetched with true; with no defaults they are returned as they are,
   * otherwise Strings2.merge combines the defaults with them.
   */
  public static Preset[] resolveProfiles(Preset[] defaultProfiles) {
    Preset[] profiles = Session.getPresets(true);
    if (defaultProfiles == null) {
      return profiles;
    }
    return Strings2.merge(defaultProfiles, profiles);
  }

  public static void fillProfileCombo(JComboBox<Preset> combo, Preset[] defaultProfiles) {
    // The renderer is reset and a new model built on each call, so any earlier combo entries are
    // replaced.
    combo.setRenderer(new PresetRenderer());
    Preset[] profiles = resolveProfiles(defaultProfiles);
    combo.setModel(new DefaultComboBoxModel<>(profiles));
  }

  /**
   * Builds the panel with the import option check boxes.
   */
  private void buildOptionsPanel() {
    // An existing panel is emptied and refilled, so each call recreates all five check boxes and
    // the fields point to the new instances.
    if (this.optionsPanel == null) {
      this.optionsPanel = new JPanel();
    } else {
      this.optionsPanel.removeAll();
    }
    getContentPane().add(this.optionsPanel, fld[57]);
    this.optionsPanel.setLayout(new MigLayout(fld[12], fld[27], ""));

    this.copyBox = new JCheckBox(Translator.translate(fld[23]));
    this.optionsPanel.add(copyBox);

    recursiveBox = new JCheckBox(Translator.translate(fld[32]));
    recursiveBox.setSelected(true);
    // Shown checked and locked; createImportEntry sets recursion from ENABLED_FLAG, not from this
    // box.
    recursiveBox.setEnabled(false);
    this.optionsPanel.add(recursiveBox);

    convertBox = new JCheckBox(Translator.translate(fld[67]));
    this.optionsPanel.add(convertBox);
    convertBox.setSelected(true);
    convertBox.setEnabled(convertEnabled);

    overwriteBox = new JCheckBox(Translator.translate(fld[66]));
    overwriteBox.setSelected(true);
    this.optionsPanel.add(overwriteBox);

    // The cast picks the (Icon, boolean) constructor, so the box starts in the state of the global
    // auto-fix setting.
    autoFixBox = new JCheckBox((Icon) null, AutoFixSettings.getInstance().isEnabled());
    autoFixBox.setText(Messages.format(fld[61], new Object[0]));
    autoFixBox.setToolTipText(Messages.format(fld[20], new Object[0]));
    this.optionsPanel.add(autoFixBox);
  }

  private void buildButtonPanel() {
    // A non-null cancel button means the button panel already exists.
    if (this.cancelButton != null) {
      return; // Button panel has already been created.
    }

    JPanel panel = new JPanel();
    panel.setBorder(null);
    getContentPane().add(panel, fld[41]);
    panel.setLayout(new MigLayout("", fld[17], fld[65]));

    this.cancelButton = new JButton(Translator.translate(fld[68]));
    this.cancelButton.setIcon(IconLoader.load(fld[5], fld[62], 12));
    panel.add(cancelButton, fld[35]);
    cancelButton.addActionListener(e -> {
      dispose();
    });
    cancelButton.setActionCommand(fld[72]);

    this.okButton = new JButton(Translator.translate(fld[55]));
    this.okButton.setIcon(IconLoader.load(fld[39], fld[49], 16));
    panel.add(this.okButton, fld[53]);
    okButton.addActionListener(e -> {
      startImport();
    });
    this.okButton.setActionCommand(fld[46]);

    // Enter anywhere in the dialog triggers OK, and so startImport.
    getRootPane().setDefaultButton(this.okButton);
  }

  /**
   * Enables OK only if a File built from the first token of the trimmed path text exists.
   */
  final void updateOkButton() {
    boolean allowButtonClick = false;

    String txt = pathField.getText().trim();
    txt = pathField.getText().trim();
    String[] paths = txt.split("");
    if (paths != null && paths.length > 0) {
      txt = paths[0]; // Take first file path.
    }
    File f = new File(txt);
    if (f.exists()) {
      allowButtonClick = true;
    }
    this.okButton.setEnabled(allowButtonClick);
  }

  public void display(boolean showDialog, boolean clearPaths) {
    if (clearPaths) {
      this.pathField.setText("");
    }
    if (showDialog) {
      showCentered(this.getParent(), true);
    }
  }

  /**
   * Lets the user pick the files and shows the dialog relative to the given
   * component.
   * 
   * @param c used to locate dialog
   * @param updateDirectory not used
   */
  private void showCentered(Component c, boolean updateDirectory) {
    // Resets the host frame cursor and falls back to the frame when no anchor is given. If the
    // chooser leaves nothing selected, the dialog is disposed without being shown. Otherwise the
    // layout is rebuilt, the summary refreshed and the dialog shown centred on the anchor.
    Config2 viewer = App3.getInstance().getActiveConfig();
    JFrame frame = this.host.getFrame();
    frame.setCursor(Cursor.getDefaultCursor());
    if (c == null) {
      c = frame;
    }
    // Kept in the static field, so the next dialog's chooser starts from this result.
    lastDirectory = FileChooserBase.chooseFiles(lastDirectory, settings, viewer);
    if (!hasSelection()) {
      dispose();
      return;
    }
    // Must precede refreshSummary, because that method works on the check boxes buildOptionsPanel
    // has just recreated.
    buildLayout();
    refreshSummary();
    setLocationRelativeTo(c);
    super.setVisible(true);
  }

  /**
   * For each file whose type maps to a FileFormat, the copy, unit and convert flags are
   * overwritten, so the last such file decides them. Example: if A allows copy and B does not,
   * order A,B disables copy and B,A enables it. Profile support latches: it stays true only until
   * one format refuses it. Files that map to no format add only their path to the field text.
   */
  public void refreshSummary() {
    boolean unitsEnabled = true;
    convertBox.setEnabled(false);
    boolean overwriteEnabled = true;
    boolean forceCopy = true;
    overwriteBox.setEnabled(false);
    copyBox.setEnabled(false);

    StringBuilder sb = new StringBuilder();
    boolean convertEnabled = true;
    boolean autoRefreshProfiles = true;
    for (File file : getFiles()) {
      LicenseFileType ft = LicenseFileType.fromFile(file);
      if (StorageKind.GROUP.detect(ft) instanceof FileFormat format) {
        forceCopy = format.allowsCopy();
        if (autoRefreshProfiles) {
          autoRefreshProfiles = format.supportsProfiles(file);
        }
        unitsEnabled = format.supportsUnits();
        convertEnabled = format.supportsConversion();
      }
      sb.append(file.getPath());
      sb.append(fld[76]);
    }
    copyBox.setEnabled(forceCopy);
    convertBox.setVisible(convertEnabled);
    convertBox.setEnabled(convertEnabled);
    overwriteBox.setEnabled(overwriteEnabled);
    pathField.setText(sb.toString());

    // A non-null Boolean makes refreshProfiles refill the existing combo; TRUE also prepends
    // DEFAULT_CONFIG.
    refreshProfiles(autoRefreshProfiles);

    // Update summary label.
    int importCount = getFiles().size();
    String text = importCount == 1
        ? Translator.translate(fld[30])
        : Translator.translate(fld[69]);
    summaryLabel.setText(text);
    text = importCount == 1 ? fld[3] : fld[64];
    // A singular or plural template is picked by count, translated and filled with the count, for
    // example 3 for three files.
    text = String.format(Translator.translate(text), importCount);
    this.okButton.setText(text);

    // Enable the overwrite checkbox only if every selected file allows it.
    boolean enableOverwrite = true;
    // Stops at the first file that cannot be overwritten; an empty selection leaves the box
    // enabled.
    for (File file : getFiles()) {
      if (!ImportOptions.canOverwrite(file)) {
        enableOverwrite = false;
        break;
      }
    }
    overwriteBox.setEnabled(enableOverwrite);
    overwriteBox.setSelected(true);
    // Applies the unit flag of the last matching file to the panel holding the unit and profile
    // controls.
    Bindings.setEnabled(this.topPanel, unitsEnabled);
    if (autoFixBox != null) {
      autoFixBox.setSelected(AutoFixSettings.getInstance().isEnabled());
    }
    this.okButton.requestFocus();
    this.okButton.setEnabled(true);
  }

  /**
   * Counts the paths in the path field that can be imported.
   * 
   * @return <code>true</code> if at least one selected path can be imported
   */
  private boolean hasImportableFiles() {
    // Counts tokens that pass both isImportable and FileProbe.canImport. An IOException is logged
    // and only skips that token, and the result is true if the count is above zero.
    String paths = pathField.getText().trim();
    String[] splittedPaths = paths.split("");
    int fileCount = 0;
    for (String path : splittedPaths) {
      path = path.trim();
      LicenseFileType ft = new LicenseFileType(path);
      if (!ReportExporter.isImportable(ft)) {
        continue;
      }
      try {
        if (FileProbe.canImport(path)) {
          ++fileCount;
        }
      } catch (IOException e) {
        Log.logger.error(fld[25] + path + fld[60] + e.getMessage());
      }
    }
    return fileCount > 0;
  }

  /**
   * Passed to the worker as its cancel callback; progressDialog is already set by startImport
   * before the worker exists.
   */
  public void onImportCancelled() {
    progressDialog.setVisible(false);
    Log.logger.info(fld[47]);
    showImportSummary();
  }

  /**
   * Sets import options and settings, constructs worker thread and starts
   * import process.
   */
  private void startImport() {
    // The check box state becomes the global auto-fix setting before any file is processed.
    AutoFixSettings.getInstance().setEnabled((autoFixBox.isSelected()));

    host.addWindow(this);
    Thread.yield();

    // Disable buttons during import.
    this.okButton.setEnabled(false);
    cancelButton.setEnabled(false);
    // The text change is queued on the event thread after the disable calls above.
    SwingUtilities.invokeLater(() -> { okButton.setText(fld[59]); });
    Thread.yield();

    String[] tempFileTokens = pathField.getText().trim().split("");

    Catalog viewer = Session.getCurrentConfig();
    Config configuration = viewer.getConfig();
    DataObject doc = configuration.getNode(Category.ImportedFiles);
    DataObject subAssembly = configuration.getActiveNode();

    // Set up multi-file import dialog and worker callback.
    importedFiles = new ArrayList<>();
    int numFiles = tempFileTokens.length;
    progressDialog = new ResourceLookup(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(fld[8], numFiles), true, true,
        fld[54]);

    int[] currentFile = new int[1];
    currentFile[0] = 0;
    // Progress arrives as a percentage and is scaled for the dialog, so 45 becomes 0.45. Updates
    // arriving when no progress dialog exists are ignored.
    BiConsumer<Float, String> operator = (progress, operation) -> {
      if (this.progressDialog == null) {
        return;
      }
      this.progressDialog.setProgress(progress / 100.0f);
      String txt = operation;
      this.progressDialog.getLabel().setText(txt);
    };
    importWorker = new ImportWorker(null, progressDialog, operator, this::onImportCancelled);

    Notifier2 status = (Notifier2) ComponentFactory.createWidget(fld[58], fld[38], 0.0f);
    importWorker.setNotifier((status));
    List<ImportOptions> optionsList = importWorker.getOptions();

    // Calculate options shared by all files.
    boolean overwriteExistingDocument = !overwriteBox.isSelected();
    DataObject parent = overwriteExistingDocument ? subAssembly : doc;
    ImportSession session = parent.getSession();
    for (String filePathString : tempFileTokens) {
      filePathString = filePathString.trim();
      ++currentFile[0];

      // Create options for current file.
      ImportOptions options = createImportEntry(viewer, importedFiles, overwriteExistingDocument, session, filePathString);
      // Entries go into the list returned by the worker's getOptions, which the check before
      // execute reads again.
      optionsList.add(options);
    }
    // Disposing unregisters the window added above before the worker starts.
    dispose();
    if (importedFiles.isEmpty() && optionsList.isEmpty()) {
      Log.logger.error(fld[45]);
      return;
    }
    // Start the worker if any file was queued.
    if (!importWorker.getOptions().isEmpty()) {
      String text = Messages.format(fld[48], importWorker.getOptions().size());
      status.setMessage(text);
      // execute comes first because the application-modal progress dialog blocks in setVisible
      // until it is hidden.
      importWorker.execute();
      progressDialog.setVisible(true);
    }
  }

  /**
   * Needs importWorker to be set, as startImport does beforehand, because the status detail is
   * written through getWorkerStatus. Flags are fixed except target placement and conversion.
   * Format-specific work is done only for ImportFormat values, and the transform combines the
   * format, path, selected profile, unit factor and viewer.
   */
  public ImportOptions createImportEntry(Config2 viewer, List<ImportOptions> importedFiles, boolean overwriteExistingDocument,
      ImportSession session, String filePathString) {
    String name = new File(filePathString).getName();

    ImportOptions options = new ImportOptions(this.host, new File(filePathString));
    options.setUseActiveNode(overwriteExistingDocument);
    options.setReplaceExisting(false);
    options.setMirrorAxes(false, false, false);
    options.setInteractive(true);
    options.setCreateGroups(ENABLED_FLAG);
    options.setNotifyListeners(ENABLED_FLAG);
    options.setUseImportFolder(!overwriteExistingDocument);
    options.setRecursive(ENABLED_FLAG);
    options.setSession(session);
    options.setPreviewOnly(false);
    options.setReadOnly(false);
    options.setConvert(this.convertBox.isSelected());

    FileFormat format = (FileFormat) options.getFormat();

    getWorkerStatus().setDetail(fld[13] + format.getFileType().getName());
    if (format instanceof ImportFormat) {
      ImportFormat importFormat = (ImportFormat) format;
      dispatchByFormat(importedFiles, name, options, importFormat);
    }

    double unitFactor = selectedUnitFactor();
    Matrix t = TransformFactory.create(format, options.getFile().toPath(), (Preset) profileComboBox.getSelectedItem(),
        unitFactor, viewer);
    // The default transform is appended when the copy-format test equals the copy box state. For
    // example, a copy format with the box checked is combined, while a copy format with the box
    // unchecked is not.
    if (ReportExporter.isCopyFormat(format) == copyBox.isSelected()) {
      t = AngleUtil.combine(new Matrix[] { t, AngleUtil.defaultTransform() });
    }
    options.setTransform(t);
    return options;
  }

  @Nullable
  public Notifier2 getWorkerStatus() {
    // Null before startImport creates the worker.
    return this.importWorker == null ? null : this.importWorker.getNotifier();
  }

  /**
   * Configures format-specific options specified by options parameter.
   *
   * @param importedFiles update list of imported files, if appropriate
   * @param name name of selected file or folder
   * @param options contains related import information
   * @param format selected file/folder type
   */
  private void dispatchByFormat(List<ImportOptions> importedFiles, String name, ImportOptions options, ImportFormat format) {
    // MSZ gets the name check. OBJ gets forced conversion and the name check only when the convert
    // box and the static convertEnabled are both true. RVM is added to importedFiles, so only RVM
    // files feed showImportSummary. Any other format is left unchanged.
    boolean prefixInputNameWithPrefixViaZIPFileTest;
    switch (format) {

    case MSZ:
      applyCaseCheck(options);
      return;

    case OBJ:
      prefixInputNameWithPrefixViaZIPFileTest = convertBox.isSelected() && convertEnabled;
      if (!prefixInputNameWithPrefixViaZIPFileTest) {
        return;
      }
      options.setForceConvert(Boolean.TRUE);
      applyCaseCheck(options);
      return;

    case RVM:
      queueFileSummary(name, options);
      importedFiles.add(options);
      return;

    default:
      return;
    }
  }

  /**
   * Uses the name of an existing ImportedFiles entry for the path, or else the lowercased base
   * name. The flag is set only when that name differs from the base name in more than case. For
   * example, housing.msz against Bracket.msz sets it, while bracket.msz against Bracket.msz does
   * not.
   */
  private void applyCaseCheck(ImportOptions options) {
    String baseName = options.getFile().getName();
    Document2 entry = Document2.find(options.getFile().toPath(), Category.ImportedFiles);
    String canonicalPath = null;
    if (entry != null) {
      canonicalPath = entry.getName();
    } else {
      canonicalPath = baseName.toLowerCase();
    }
    boolean nameExistsAsDifferentCase = !canonicalPath.equalsIgnoreCase(baseName);
    options.setRenameRequired((nameExistsAsDifferentCase));
  }

  private void queueFileSummary(String name, ImportOptions options) {
    // The callback is built here but not registered anywhere.
    final Consumer<DataObject> callback = parent -> {
      // A one-element array, so the lambda below can increment it.
      final int count[] = new int[1];
      count[0] = 0;
      parent.forEachChild(n -> {
        if (n instanceof PrimitiveNode && n instanceof RenderableNode) {
          count[0]++;
        }
      });

      Log.logger.debug(String.format(fld[50], count[0], name, count));
      String messageFmt = String.format(fld[44], fld[52], fld[4]);
      DetailsDialog menu = new DetailsDialog(this, fld[28], messageFmt, options.getReport().getSummary());
      menu.setVisible(true);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers by halving the screen and dialog sizes: a 1920-wide screen and a 400-wide dialog
      // give x = 760.
      menu.setLocation(screenSize.width / 2 - menu.getSize().width / 2, screenSize.height / 2 - menu.getSize().height / 2);
    };
  }

  /**
   * Reports import success.
   */
  private void showImportSummary() {
    // Returns quietly with no recorded files. Points and facets are summed across files, for
    // example 100 and 50 points give 150. ERROR-level report messages are counted. The title names
    // the file when there is exactly one, and the template depends on whether any errors occurred.
    int numImported = importedFiles.size();
    if (numImported <= 0) {
      return;
    }
    String details = "";

    // Assemble summary statistics.
    int pointcount = 0, facet = 0, errorCount = 0;
    for (ImportOptions imported : importedFiles) {
      pointcount += imported.getPointCount();
      facet += imported.getFacetCount();
      details += "\n" + Translator.translate(fld[31]) + imported.getFile().getAbsolutePath()
          + fld[71];
      details += imported.getReport().getSummary() + fld[1];
      details += fld[7];
      List<?> errors = imported.getReport().getMessages(Severity.ERROR.getLevel());
      if (!Strings2.isEmpty((errors))) {
        errorCount += errors.size();
      }
    }

    // Create message/title strings.
    Messages title;
    if (numImported == 1) {
      String file = importedFiles.get(0).getFile().getName();
      title = new Messages(fld[42], file);
    } else {
      title = new Messages(fld[29]);
    }
    String rawTemplate = errorCount > 0 ? fld[40] : fld[16];
    Messages messageFmt = new Messages(rawTemplate, numImported, title, pointcount, facet, errorCount);
    Messages objectName = new Messages(fld[22]);

    // Advertise results to user.
    host.showResults(this, objectName, messageFmt, details);
  }

  /**
   * Returns the scale factor of the selected length unit.
   * 
   * @return factor of the selected unit
   */
  private double selectedUnitFactor() {
    // The combo is seeded with METRE at creation, so a unit is selected unless the user clears it.
    return ((LengthUnit) unitComboBox.getSelectedItem()).getFactor();
  }

  /**
   * Unregisters from the host's window and listener lists before the Swing disposal; the Escape
   * key, cancel, an empty selection and startImport all end here.
   */
  @Override
  public void dispose() {
    this.host.removeWindow(this);
    this.host.removeListener(this);
    super.dispose();
  }

  @Override
  public boolean handleKey(KeyEvent event) {
    return true;
  }

  /**
   * Returns at the first accepted file; an empty selection gives false.
   */
  protected boolean acceptsFile(@NonNull LicenseFileFilter filter) {
    for (File file : getFiles()) {
      if (filter.accepts(file.toPath())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public List<ExtensionFilter> getFilters() {
    return StorageKind.GROUP.getExtensionFilters(false, false);
  }

  @Override
  public FileMode getSelectionMode() {
    return FileMode.OPEN_MULTIPLE;
  }

  /**
   * Static, so the chooser's last result carries over between dialogs and is what getSelectedFile
   * reports.
   */
  @Nullable
  protected static File lastDirectory = null;

  @Override
  public File getSelectedFile() {
    return lastDirectory;
  }

  @Override
  public boolean setSelectedFile(File value) {
    lastDirectory = value;
    return true;
  }

  /**
   * Static, so the chosen extension filter also carries over between dialogs.
   */
  @Nullable
  protected static ExtensionFilter filter = null;

  @Override
  public ExtensionFilter getFilter() {
    return filter;
  }

  @Override
  protected boolean setFilter(ExtensionFilter value) {
    filter = value;
    return true;
  }

  @Override
  protected Messages getHelpText() {
    return new Messages(fld[33]);
  }

  /**
   * Zeroed in the constructor, changed only through the settings dialog, and exposed by the two
   * getters.
   */
  private Vector3 startVector;
  private Vector3 endVector;

  /**
   * Created fresh in startImport; showImportSummary reads it after a cancel.
   */
  private List<ImportOptions> importedFiles;
  /**
   * Table of layout constraints, resource keys and message templates used throughout the class.
   */
  private static final String fld[];

  static {
    // Holds 77 entries; Arrays.fill gives every slot a string before the loop, so no entry is left
    // null.
    String[] decoded = new String[77];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 22;
    int offset = -1;
    int key = 85;
    boolean lastPart = false;
    java.util.Arrays.fill(decoded, "");
    while (packedLength > 0) {
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by character position, combined with the block key.
        switch (index % 7) {
        case 0:
          mask = 88;
          break;
        case 1:
          mask = 110;
          break;
        case 2:
          mask = 49;
          break;
        case 3:
          mask = 77;
          break;
        case 4:
          mask = 96;
          break;
        case 5:
          mask = 45;
          break;
        default:
          mask = 106;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Switch to the second packed block.
      packed = "";
      packedLength = "".length();
      chunkLength = 12;
      offset = -1;
      key = 98;
      lastPart = true;
    }
    // fld is published before DEFAULT_CONFIG is built, because that constructor reads an entry
    // from it.
    fld = decoded;
    DEFAULT_CONFIG = new Configuration(null, null, ProfileOrigin.USER_DEFINED, fld[51], null);
  }
}
