package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/** Allows to edit document properties */
public class ItemEditDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;
    /** Settings and global defaults */
    @NonNull
    private final Defaults workspace;
    ActionListener cancelListener = event -> cancel();
    private boolean modified = false;
    private JButton saveButton;
    private JTextField pathField;
    private JTextField nameField;
    @NonNull
    private final DataObject item;
    private JTextField checksumField;
    private JTextField statusField;
    @NonNull
    private Outcome result = new Outcome();
    private JTextArea notesArea;
    private String sourceName = "";
    private JButton removeButton;
    private JButton submitButton;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private ValidationMode validationMode = ValidationMode.DEFAULT;
    private PropertyMap2 settings;
    private DocumentRegistry registry;
    private boolean pending;
    private boolean viewOnly = false;
    @Nullable
    private Document2 document;
    private static final String[] STRINGS;

    // Builds the text table from two encoded parts; each entry is prefixed by its length
    // and every character is XORed with the part key and a repeating 7-value pattern.
    static {
	final String[] strings = new String[98];
	int count = 0;
	String data = "";
	int dataLength = data.length();
	char partLength = '\u0010';
	int key = 124;
	boolean lastPart = false;
	int pos = -1;
	java.util.Arrays.fill(strings, "");
	while (dataLength > 0) {
	    pos++;
	    final char[] chars = data.substring(pos, pos + partLength).toCharArray();
	    int index = 0;
	    do {
		int mask;
		switch (index % 7) {
		    case 0 :
			mask = 72;
			break;
		    case 1 :
			mask = 56;
			break;
		    case 2 :
			mask = 102;
			break;
		    case 3 :
			mask = 69;
			break;
		    case 4 :
			mask = 54;
			break;
		    case 5 :
			mask = 85;
			break;
		    default :
			mask = 119;
			break;
		}
		chars[index] = (char) (chars[index] ^ (key ^ mask));
		index++;
	    } while (index < chars.length);
	    strings[count++] = new String(chars).intern();
	    if ((pos += partLength) < dataLength) {
		partLength = data.charAt(pos);
		continue;
	    }
	    if (lastPart) {
		break;
	    }
	    lastPart = true;
	    data = "";
	    dataLength = data.length();
	    partLength = '\u000e';
	    pos = -1;
	    key = 10;
	}
	STRINGS = strings;
    }

    public ItemEditDialog(@Nullable Window parent, @NonNull final AppContext appContext, @NonNull final DataObject item) {

        this(parent, AppContext.getPreferences(), false, item);

        document = findDocument(this.item);

        layoutDialog(parent);
    }

    public ItemEditDialog(
            @Nullable Window parent//
            , @NonNull Defaults defaults//
            , @NonNull Document2 document//
            , boolean viewOnly) {
        this(parent, defaults, viewOnly, document.getItem(true));
        this.document = document;

    }

    private ItemEditDialog(//
	    @Nullable Window parent//
	    , @NonNull Defaults defaults//
	    , boolean viewOnly//
	    , @NonNull DataObject item) {
	super(parent, Dialog.ModalityType.APPLICATION_MODAL);
	this.item = Objects.requireNonNull(item);
	this.workspace = Objects.requireNonNull(defaults);

	this.setIconImage(Toolkit.getDefaultToolkit().getImage(ItemEditDialog.class.getResource(STRINGS[65])));

	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	this.settings = App2.getInstance().getSettings();
	this.validationMode = settings.getValidationMode();
	this.registry = settings.getRegistry();

	this.viewOnly = viewOnly;
	final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	this.rootPane.registerKeyboardAction(cancelListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	addWindowListener(new WindowCloser(this));
    }

    /**
     * Find document for item.
     * @param item The item.
     * @return The document if it exists, {@code null} if not.
     */
    protected static Document2 findDocument(DataObject item) {
	if (item == null) {
	    return null;
	}
	Object pathObj = item.getProperty(PropertyKeys.FILE_PATH);
	Document2 doc = null;
	if (pathObj != null) {
	    Path path = Paths.get(pathObj.toString());
	    doc = App2.getInstance().getDocuments().find(path);
	}
	return doc;
    }

    public final void layoutDialog(final Window parent) {

	try {
	    setBounds(100, 100, 550, 400);
	    LayoutBuilder layout = new LayoutBuilder(//
		    STRINGS[53] //
		    , STRINGS[36], //
		    STRINGS[33]);
	    getContentPane().setLayout(layout.build());

	    final JPanel panel = new JPanel();
	    panel.setFocusTraversalKeysEnabled(false);
	    final EtchedBorder etchedBorder_1 = new EtchedBorder(EtchedBorder.LOWERED, null, null);
	    panel.setBorder(etchedBorder_1);
	    getContentPane().add(panel, STRINGS[35]);
	    panel.setLayout(new MigLayout("", STRINGS[67], STRINGS[25]));

	    final JLabel modeLabel = new JLabel(Translator.translate(STRINGS[64]));
	    panel.add(modeLabel, STRINGS[50]);

	    final JRadioButton pendingRadioButton = new JRadioButton(Translator.translate(STRINGS[16]));
	    final JRadioButton validatedRadioButton = new JRadioButton(Translator.translate(STRINGS[13]));

	    this.pathField = new JTextField();
	    pathField.setEnabled(false);
	    pathField.setEditable(false);

	    final ActionListener radioButtonChange = event -> {
		if (pendingRadioButton.isSelected()) {
		    this.pending = true;
		    pathField.setEnabled(false);
		}
		if (validatedRadioButton.isSelected()) {
		    this.pending = false;
		    pathField.setEnabled(false);
		}
	    };
	    buttonGroup.add(pendingRadioButton);
	    panel.add(pendingRadioButton, STRINGS[57]);
	    pendingRadioButton.addActionListener(radioButtonChange);

	    validatedRadioButton.setSelected(true);
	    buttonGroup.add(validatedRadioButton);
	    panel.add(validatedRadioButton, STRINGS[45]);
	    validatedRadioButton.addActionListener(radioButtonChange);

	    switch (validationMode) {
		// Only allow validation, activate button
		case DEFAULT :
		    if (!validatedRadioButton.isSelected()) {
			validatedRadioButton.setSelected(true);
		    }
		    validatedRadioButton.setEnabled(true);
		    pendingRadioButton.setEnabled(false);
		    pending = false;
		    break;
		// Only allow pending, activate button
		case MANDATORYVALIDATION :
		    if (!pendingRadioButton.isSelected()) {
			pendingRadioButton.setSelected(true);
		    }
		    validatedRadioButton.setEnabled(false);
		    pending = true;
		    break;
		// Allow pending and validation
		case VALIDATION :
		    validatedRadioButton.setEnabled(true);
		    pendingRadioButton.setEnabled(true);
		    pending = false;
		    // Deactivate buttons if document is referred to document in a pending incoming/outgoing document packet
		    if (hasPendingStatus(item)) {
			validatedRadioButton.setEnabled(false);
			validatedRadioButton.setSelected(false);
			pendingRadioButton.doClick();
		    }
		    break;
		default :
		    if (Log.logger != null) {
			Log.logger.error(STRINGS[48]);
		    }
		    break;
	    }

	    if (viewOnly) {
		pendingRadioButton.doClick();
		pendingRadioButton.setVisible(false);
		validatedRadioButton.setVisible(false);

		modeLabel.setText(STRINGS[72]);

	    }

	    final JPanel panel_3 = new JPanel();
	    getContentPane().add(panel_3, STRINGS[40]);
	    panel_3.setLayout(new MigLayout("", STRINGS[5], STRINGS[92]));

	    final JLabel lblNewLabel = new JLabel("");
	    lblNewLabel.setIcon(IconLoader.load(STRINGS[31], STRINGS[9], 18));
	    panel_3.add(lblNewLabel, STRINGS[20]);

	    panel_3.add(pathField, STRINGS[78]);

	    final JPanel panel_1 = new JPanel();
	    getContentPane().add(panel_1, STRINGS[54]);
	    panel_1.setLayout(new MigLayout("", STRINGS[2], STRINGS[83]));

	    final JLabel lblName = new JLabel(Translator.translate(STRINGS[79]));
	    panel_1.add(lblName, STRINGS[80]);

	    nameField = new JTextField();
	    panel_1.add(nameField, STRINGS[46]);

	    final JLabel lblType = new JLabel(Translator.translate(STRINGS[41]));
	    panel_1.add(lblType, STRINGS[17]);

	    panel_1.add(new JLabel(Translator.translate(STRINGS[38])), STRINGS[85]);

	    statusField = new JTextField();
	    statusField.setEditable(false);
	    panel_1.add(statusField, STRINGS[88]);

	    checksumField = new JTextField();
	    panel_1.add(checksumField, STRINGS[93]);

	    final JPanel panel_2 = new JPanel();
	    final TitledBorder titledBorder_2 = new TitledBorder(null, Translator.translate(STRINGS[71]), TitledBorder.LEADING, TitledBorder.TOP, null, null);
	    panel_2.setBorder(titledBorder_2);
	    getContentPane().add(panel_2, STRINGS[44]);
	    panel_2.setLayout(new MigLayout(STRINGS[22], STRINGS[75], STRINGS[75]));

	    this.notesArea = new JTextArea();
	    Bindings.onChange(notesArea, event -> {
		updateSubmitState();
	    });
	    panel_2.add(notesArea, STRINGS[78]);

	    final JPanel panel_4 = new JPanel();
	    getContentPane().add(panel_4, STRINGS[95]);
	    panel_4.setLayout(new MigLayout("", STRINGS[81], STRINGS[68]));

	    final JCheckBox optionCheckBox = new JCheckBox(Translator.translate(STRINGS[84]));
	    optionCheckBox.setEnabled(false);
	    panel_4.add(optionCheckBox, STRINGS[80]);

	    final JPanel panel_5 = new JPanel();
	    getContentPane().add(panel_5, STRINGS[18]);
	    panel_5.setLayout(new MigLayout(STRINGS[77], STRINGS[61], STRINGS[75]));

	    if (!viewOnly) {
		saveButton = new JButton(Translator.translate(STRINGS[8]));
		saveButton.setIcon(IconLoader.load(STRINGS[0], STRINGS[97], 16));
	    } else {
		saveButton = new JButton(Translator.translate(STRINGS[4]));
		saveButton.setIcon(IconLoader.load(STRINGS[10], STRINGS[47], 16));
	    }
	    saveButton.setToolTipText(STRINGS[94]);
	    saveButton.setActionCommand(STRINGS[26]);
	    saveButton.setEnabled(true);
	    saveButton.addActionListener(event -> {
		if (!nameField.getText().isEmpty()) {
		    save();
		} else {
		    JOptionPane.showMessageDialog(this, STRINGS[1], STRINGS[74], JOptionPane.ERROR_MESSAGE);
		}
	    });
	    panel_5.add(saveButton, STRINGS[90]);

	    final JButton cancelButton = new JButton(Translator.translate(STRINGS[28]));
	    cancelButton.setIcon(IconLoader.load(STRINGS[0], STRINGS[51], 16));
	    cancelButton.setActionCommand(STRINGS[52]);
	    cancelButton.addActionListener(event -> cancel());
	    cancelButton.setToolTipText(STRINGS[87]);
	    panel_5.add(cancelButton, STRINGS[78]);

	    if (!viewOnly) {
		// removeButton
		removeButton = new JButton(Translator.translate(STRINGS[11]));
		removeButton.setIcon(IconLoader.load(STRINGS[0], STRINGS[69], 24));
		removeButton.setRolloverIcon(IconLoader.load(STRINGS[0], STRINGS[49], 24));
		removeButton.setActionCommand(STRINGS[21]);
		removeButton.addActionListener(event -> removeDocument());
		panel_5.add(removeButton, STRINGS[3]);
	    } else {
		// submit
		this.submitButton = new JButton(Translator.translate(STRINGS[56]));
		this.submitButton.setEnabled(!notesArea.getText().isEmpty());
		submitButton.setIcon(IconLoader.load(STRINGS[96], STRINGS[23], 24));
		submitButton.setRolloverIcon(IconLoader.load(STRINGS[96], STRINGS[43], 24));
		submitButton.setActionCommand(STRINGS[58]);
		submitButton.addActionListener(event -> {
		    if (document != null) {

			document.setNotes(notesArea.getText());
			registry.submitNotes(document);
			App2.getInstance().getDocuments().update(document);
			this.close();

		    } else {
			if (Log.logger != null) {
			    Log.logger.error(STRINGS[76]);
			}
		    }
		});
		panel_5.add(this.submitButton, STRINGS[60]);
	    }
	    if (removeButton != null) {
		if (this.pending) {
		    this.removeButton.setEnabled(false);
		}
	    }

	    setLocationRelativeTo(parent);
	    loadFields();
	    Bindings.onChange(nameField, event -> modified = true);
	    Bindings.onChange(checksumField, event -> modified = true);
	    Bindings.onChange(notesArea, event -> modified = true);
	} catch (Exception e) {
	    Log.logger.error(Log.stackTrace(e));
	}
    }

    /**
     * Updates submit state to button to be enabled only if notes are non-empty.
     */
    private void updateSubmitState() {
	if (submitButton != null) {
	    submitButton.setEnabled(!notesArea.getText().isEmpty());
	}
    }

    /**
     * Loads the fields from the document or the item.
     */
    private void loadFields() {

	try {
	    modified = false;

	    if (removeButton != null) {
		removeButton.setVisible(false);
	    }

	    final Path sin = workspace.getDataPath();
	    String dateString;
	    final String folder = item.getFolder();
	    String desc;
	    if (document != null) {
		this.setTitle(Translator.translate(STRINGS[66]));
		desc = document.getType();
		dateString = document.getPath().getFileName().toString();
		dateString = DataDirectories.normalizeName(dateString);

		if (removeButton != null) {
		    if (item.isRemovable()) {
			removeButton.setVisible(true);
		    }
		}
	    } else {
		this.setTitle(Translator.translate(STRINGS[62]));
		desc = resolveName();
		final String proposedName = workspace.getUserName();
		String name = STRINGS[70] + desc;
		if (!desc.equals(proposedName)) {
		    name += STRINGS[39] + proposedName + "";
		}
		dateString = item.getFolder() + name;

		final String filename = item.getPropertyString(PropertyKeys.FILE_PATH);
		if (!CollectionUtil.isEmpty(filename)) {
		    sourceName = FilenameUtils.getBaseName(filename);
		    dateString = sourceName;
		    if (!viewOnly) {
			desc = item.getPropertyString(PropertyKeys.TYPE);
		    }
		    if (removeButton != null) {
			removeButton.setVisible(true);
		    }
		    this.saveButton.setText(Translator.translate(STRINGS[24]));
		}

	    }

	    this.statusField.setText(folder);
	    this.statusField.setToolTipText(STRINGS[32]);

	    this.checksumField.setText(desc);
	    this.checksumField.setToolTipText(STRINGS[12]);

	    this.nameField.setText(dateString);
	    this.nameField.setToolTipText(STRINGS[73]);

	    this.notesArea.setText(document != null ? document.getNotes() : "");
	    this.notesArea.setToolTipText(STRINGS[29]);

	    this.pathField.setText(sin.toString());
	    this.pathField.setToolTipText(STRINGS[59]);

	} catch (Exception ex) {
	    Log.logger.error(STRINGS[42] + Log.stackTrace(ex));
	}
    }

    private String resolveName() {
	String desc;
	desc = workspace.getDisplayName();
	if (CollectionUtil.isEmpty(desc)) {
	    desc = workspace.getUserName();
	}
	return desc;
    }

    /**
     * Commits all changes to data, then cloeses dialog once they are saved.
     */
    public void save() {

	final Path target = workspace.getDataPath();
	final String proposedName = nameField.getText();

	document = App2.getInstance().getDocuments().find(target.resolve(ReportExporter.quantityV.toFileName(proposedName, true)));
	if (document == null) {
	    createDocument(target, proposedName);
	}

	updateDocument();

	if (!validateInput()) {
	    return;
	}

	// Prepares status line for the document
	final String infoline = buildStatus();

	handleResult(ItemProcessor.process(//
		this//
		, item//
		, workspace//
		, proposedName//
		, target//
		, checksumField.getText()//
		, ""//
		, notesArea.getText()//
		, this.document//
		, (this.pending || this.viewOnly)//
		, infoline));
	if (result.getCode() == ResultCode.FILEOK) {
	    this.close();
	}
    }

    public void close() {
	this.setVisible(false);
	this.dispose();
    }

    /**
     * Creates a new document.
     * @param target Path to set.
     * @param proposedName File path (or name) to set.
     */
    public void createDocument(final Path target, final String proposedName) {
	final Catalog catalog = item.getCatalog();

	document = Document2.create(target.resolve(proposedName + STRINGS[27]), Category.Subscriptions, catalog);
	if (viewOnly) {
	    document.setFlag(Flag2.PENDING, true);
	}
	document.setName(proposedName);
	document.setModified(item.getModified());
	document.setCreator(Defaults.current().getUserName());
	document.setEditor(Defaults.current().getUserName());
	document.setOwner(workspace.getOwner());
	document.setFeatureFlags(Feature.current());

    }

    /**
     * Updates document with all properties from fields.
     */
    private void updateDocument() {

	item.setModified(new Date(), false);
	document.setModified(item.getModified());
	document.setNotes(notesArea.getText());
	document.setSyncState(SyncState.UP_TO_DATE);

    }

    /**
     * Checks if document exists.
     * @return True if document exists, false if not.
     */
    public boolean hasDocument() {
	return document != null ? document.exists() : false;
    }

    /**
     * Validates checks on document before saving.
     * @return True if document can be saved without error.
     */
    private boolean validateInput() {

	if (sourceName.isEmpty()) {
	    return true;
	}
	if (registry == null) {
	    hasDocument();
	    return true;
	}
	if (pending && item.getParent().getCategoryId() == Category.ValidationProcess.getId()) {
	    saveButton.setEnabled(false);
	    JOptionPane.showMessageDialog(//
		    this//
		    , STRINGS[30]//
		    , STRINGS[91]//
		    , JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }

    /**
     * Compiles line of status report for document.
     * @return The statusline.
     */
    private String buildStatus() {
	String infoline = "";
	if (pending) {
	    infoline = STRINGS[7] + Stage2.Pending;
	}
	if (viewOnly) {
	    infoline = STRINGS[86] + Stage2.Validated + STRINGS[15]
		    + STRINGS[89]
		    + document.getId();
	    App2.getInstance().getDocuments().update(document);
	}
	return infoline;
    }

    private void handleResult(@NonNull final Outcome outcome) {
	if (outcome.getCode() == ResultCode.FILEOK) {
	    this.result = outcome;
	    App2.getInstance().getDocuments().add(document);
	    if (!viewOnly) {
		return;
	    } else {
		if (registry != null) registry.submit(document);
		return;
	    }
	}

	// If document operation failed:
	outcome.getReport().setMessage(Translator.translate(STRINGS[37]));
	JOptionPane.showMessageDialog(//
		this//
		, Translator.translate(STRINGS[63])//
		, Translator.translate(STRINGS[14])//
		, JOptionPane.ERROR_MESSAGE//
	);
    }

    /**
     * Closes the dialog as canceled, asking for confirmation if the fields were modified.
     */
    final void cancel() {
	int dialogStatus = 0;
	if (modified) {
	    dialogStatus = JOptionPane.showConfirmDialog(this//
		    , Translator.translate(STRINGS[34])//
		    , Translator.translate("")//
		    , JOptionPane.OK_CANCEL_OPTION);
	}

	if (dialogStatus == JOptionPane.YES_OPTION) {
	    result.setCode(ResultCode.CANCELED);
	    this.close();
	}
    }

    // Remove document and close dialog
    private ImportResult removeDocument() {
	int dialogStatus = JOptionPane.showConfirmDialog(this//
		, Translator.translate(STRINGS[82])//
		, Translator.translate(STRINGS[55])//
		, JOptionPane.OK_CANCEL_OPTION);

	if (dialogStatus != JOptionPane.YES_OPTION) {
	    return ImportResult.SKIP;
	}

	if (hasDocument()) {
	    result.setCode(ResultCode.REMOVED);
	    this.close();
	    return ImportResult.SUCCESS;
	}
	JOptionPane.showMessageDialog(this//
		, STRINGS[19]//
		, STRINGS[6]//
		, JOptionPane.WARNING_MESSAGE);
	return ImportResult.FAIL;
    }

    private static boolean hasPendingStatus(DataObject item) {
	if (item.getStatus() == null) {
	    return false;
	}
	// Checks if one of the statuses for pending document packages is mentioned
	if (item.getStatus().toUpperCase().contains(ResultCode.INPENDING.name())
		|| item.getStatus().toUpperCase().contains(ResultCode.INREFUSED.name())
		|| item.getStatus().toUpperCase().contains(ResultCode.INVALIDATED.name())
		|| item.getStatus().toUpperCase().contains(ResultCode.OUTPENDING.name())
		|| item.getStatus().toUpperCase().contains(ResultCode.OUTREFUSED.name())
		|| item.getStatus().toUpperCase().contains(ResultCode.OUTVALIDATED.name())) {
	    return true;
	} else {
	    return false;
	}
    }

    public Outcome showDialog() {
	this.setVisible(true);
	return this.result;
    }

    @Override
    public void setVisible(boolean value) {
	if (value) {
	    App.getInstance().register(this);
	} else {
	    App.getInstance().unregister(this);
	}
	super.setVisible(value);
    }

    @Override
    public boolean handleKey(final KeyEvent e) {
	return true;
    }

}
