/*
 * Builds a non-modal Swing dialog that brings an image into an ImageSession, with a preview,
 * settings and output fields, position fields and a scene selector. The constructor creates the
 * session, builds the panels in a fixed order and then fills the fields from the session. A file
 * picked with the browse button goes through loadImageFile and setImage, which set the session
 * mode, show the preview and refill the name and path; field changes end in validateInputs, which
 * writes the name and position back to the session and enables OK. For a named session, OK first
 * runs a conversion at the chosen resolution, which moves state to 2, and a further OK calls
 * finish; finish hands the result, source file and scene to the session's import and disposes the
 * dialog when the session reports success. Conversion callbacks come back to the Swing event
 * thread through SwingUtilities.invokeLater.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import media.ImageResolution;
import app.cache.CacheManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

import core.ImageSession;
import config.Feature;
import ranges.Matrix;
import ranges.Point2;
import ranges.Vector3;
import ranges.Vector32;

/**
 * Dialog that imports an image into the current session and shows a preview of
 * the chosen image.
 */
public class ImageImportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 2980663771578329442L;
	/**
	 * Built in the static block once the string table is filled; it stays null when table entry 31
	 * is empty, and it is only offered by the image browse chooser.
	 */
	private static final FileNameExtensionFilter imageFilter;
	/**
	 * Holds every section of the dialog in a MigLayout; its preferred and minimum size come from
	 * width and height below.
	 */
	private final JPanel contentPanel = new ContentPanel(this);
	@NonNull
	private final ImageSession session;
	/**
	 * Base content size of 400 by 450; once a preview is shown, panoramaWidth is added to the
	 * minimum width, giving 800 + 400 = 1200.
	 */
	private int height = 450;
	private int width = 400;
	private int panoramaWidth = 800;
	/**
	 * Display coordinates x, y, z; updateFields writes them from the model file, validateInputs
	 * writes them from the fields, and getPosition reads them for the transform built in
	 * applyNotes.
	 */
	private double[] position = { 0, 0, 0 };
	/**
	 * Starts at PI; shown through updateScaleLabel and turned into a Z rotation by applyNotes.
	 */
	double rotation = Math.PI;
	private JButton pathBrowseButton;
	private JButton folderButton;
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox<Path> sceneBox;
	private JPanel settingsPanel;
	private JPanel outputPanel;
	JPanel optionsPanel;
	private JLabel notesLabel;
	private JLabel folderLabel;
	private JLabel infoLabel;
	JTextField pathField;
	private JTextField targetField;
	private JTextField nameField;
	/**
	 * Three formatted fields whose order matches the entries of position.
	 */
	private JTextField[] coordFields = new JTextField[3];
	private JTextField folderField;
	private JTextArea notesArea;
	private ImageCache viewer;
	@NonNull
	private ConversionResult result;
	/**
	 * Set only by setImage when a path is given, then passed to the session import; it can still
	 * be null at finish.
	 */
	private File sourceFile = null;
	protected JButton openButton;
	private JButton convertButton;
	private JCheckBox autoCheckBox;
	/**
	 * 0 at start, 1 after the preview conversion of the convert button, 2 after the conversion run
	 * by OK; updateOkLabelAndRefresh lowers 2 back to 1 when a setting changes, and OK imports
	 * only at 2 or for an unnamed session.
	 */
	private int state = 0;
	private JComboBox<String> typeBox;
	private MouseAdapter mouseHandler;
	/**
	 * Guards the one-time addition of the viewer to the content pane on the first accepted image.
	 */
	private boolean viewerReady = false;
	/**
	 * Starting folder for both browse choosers; after a successful choice it holds the chosen file
	 * itself.
	 */
	private File lastDirectory = Paths.get(STRINGS[16]).toFile();
	private JButton refreshButton;
	/**
	 * The scene passed in or one found by assignSceneFor; once set, assignSceneFor no longer
	 * replaces it.
	 */
	private Page selectedScene;
	/**
	 * Marker placed at the image centre for a file chosen by the user; null when the image came
	 * from a conversion result.
	 */
	ImageMarker overlay;
	/**
	 * Index into the session's scene list, -1 when a scene is not found; kept by the scene box
	 * listener and by selectScene and read by selectedScene.
	 */
	private int selectedIndex;
	/**
	 * One drop target and one verifier instance are shared by the path, name, coordinate and scene
	 * fields.
	 */
	private final DropTarget dropTarget = new ImageDropTarget(this);
	private final InputVerifier verifier = new FieldVerifier(this);
	private JCheckBox poiCheckBox;
	/**
	 * Set only by the point-of-interest constructor and read when the import finishes.
	 */
	private PointOfInterest poi;
	/**
	 * Filled by the static block; labels, layout constraints, icon names and titles throughout the
	 * dialog are looked up by index in it.
	 */
	private static final String[] STRINGS;

	static {
		// decodes the string table used by the dialog
		final String[] strings = new String[115];
		// Next free slot of the table.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the current chunk; after each chunk the character that follows gives the
		// length of the next one.
		char chunkLength = '\n';
		// Starts at -1 because it is advanced before each read, which steps over the length
		// character.
		int offset = -1;
		// Combined with a per-position salt; the second block is read with a different key.
		int key = 33;
		boolean lastPart = false;
		java.util.Arrays.fill(strings, "");
		// Each pass turns one chunk into the next table slot.
		while (dataLength > 0) {
			offset++;
			final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				final int salt;
				// The salt cycles with period seven over the positions in a chunk, so the
				// character at position i is XORed with key ^ salt[i % 7].
				switch (index % 7) {
				case 0:
					salt = 117;
					break;
				case 1:
					salt = 49;
					break;
				case 2:
					salt = 54;
					break;
				case 3:
					salt = 58;
					break;
				case 4:
					salt = 103;
					break;
				case 5:
					salt = 52;
					break;
				default:
					salt = 10;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			// Moves past the chunk; while data remains, the next character is taken as the next
			// chunk length.
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// After the second block the loop ends; after the first, the state is reset to read
			// the second block with its own key and first chunk length.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '"';
			offset = -1;
			key = 39;
			lastPart = true;
		}
		STRINGS = strings;
		imageFilter = STRINGS[31].isEmpty() ? null : new FileNameExtensionFilter(STRINGS[100], STRINGS[31], STRINGS[15], STRINGS[86], STRINGS[11],
				STRINGS[60]);
	}

	/**
	 * Reports true for every key once the dialog is active; Escape goes through finish(false),
	 * which only clears the busy state instead of closing while session tasks are running.
	 */
	@Override
	public boolean handleKey(final KeyEvent e) {
		if (!this.isActive()) {
			return false;
		}
		final int key = e.getKeyCode();
		if (key == KeyEvent.VK_ESCAPE) {
			finish(false);
		}
		return true;
	}

	/**
	 * Builds a Vector32 from the position array as last written by validateInputs or updateFields.
	 */
	public Vector32 getPosition() {
		return new Vector32(this.position);
	}

	/**
	 * Constructor of the dialog.
	 * 
	 * @param parent
	 *            window owner frame
	 * @param metafile
	 *            calibration matrix
	 * @param mode
	 *            data type
	 * @param location
	 *            optional scene
	 * @param name
	 *            default name
	 */
	public ImageImportDialog(@Nullable final Frame parent, final Matrix metafile, final RecordStatus mode,
			@Nullable final Page location, final String name) {
		// Non-modal with an empty title; updateTitle sets the real title below.
		super(parent, "", false);
		// The session reads from the scene's source when a scene is given and from the user's
		// default source otherwise, and starts at the 8K resolution.
		this.session = ImageSession.create(location != null ? location.getSceneSource() : ConfigLoader.getUserData().getDefaultSource(), metafile, mode,
				ImageResolution._8K, name, false);
		this.contentPanel.setPreferredSize(new Dimension(this.width, this.height));
		this.contentPanel.setMinimumSize(new Dimension(this.width, this.height));
		this.selectedScene = location;
		// Starting as UNKNOWN keeps updateFields from showing an image before any conversion has
		// succeeded.
		this.result = ConversionResult.of(StepStatus.UNKNOWN);
		// The dialog is kept 10 pixels wider than the content panel's minimum.
		setMinimumSize(new Dimension(this.width + 10, this.height));
		updateTitle(mode);

		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, STRINGS[6]);
		this.contentPanel.setLayout(new MigLayout("", STRINGS[45], STRINGS[57]));
		// The order matters: settings creates the name, path and type fields, the position section
		// creates openButton that the options section enables, buttons creates okButton, and
		// updateFields runs last because validateInputs reads the coordinate fields, infoLabel,
		// sceneBox and okButton.
		initSettingsPanel();
		initOutputPanel();
		initDimensionFields();
		this.viewer = new ImageCache(null, "", STRINGS[55], new Color(128, 128, 128));
		this.viewer.setPreferredSize(new Dimension(this.panoramaWidth, this.height));
		initOptionsPanel();
		initButtons();
		updateFields(true);

		// The dialog is shown from the constructor, so setVisible registers it with App before the
		// constructor returns.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	public ImageImportDialog(final Frame parent, final Matrix calibration, final RecordStatus mode, final String name) {
		this(parent, calibration, mode, null, name);
	}

	/**
	 * The point of interest is assigned only after the delegating constructor has already shown
	 * the dialog; it is first read when an import finishes.
	 */
	public ImageImportDialog(final Frame parent, final Matrix calibration, final PointOfInterest poi) {
		this(parent, calibration, RecordStatus.POI, null, poi.getName());
		this.poi = poi;
	}

	@NonNull
	private App getOptions() {
		return App.getInstance();
	}

	/**
	 * Sets the title of the dialog depending on the selected data mode.
	 * 
	 * @param mode desired type of data
	 */
	private void updateTitle(final RecordStatus mode) {
		// VIRTUAL and POI have their own titles; every other mode gets the default one.
		String title;

		switch (mode) {
		case VIRTUAL:
			title = STRINGS[48];
			break;
		case POI:
			title = STRINGS[63];
			break;
		default:
			title = STRINGS[62];
			break;

		}
		setTitle(Messages.translate(title));
	}

	/**
	 * Creates the settings panel with the path, target folder, name and resolution
	 * fields.
	 */
	private void initSettingsPanel() {
		// In POI mode the path row is skipped, so pathField and pathBrowseButton stay null, and
		// other methods check them for null.
		this.settingsPanel = new JPanel();
		this.settingsPanel
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages.translate(STRINGS[113]),
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.contentPanel.add(this.settingsPanel, STRINGS[29]);
		this.settingsPanel.setLayout(new MigLayout("", STRINGS[107], STRINGS[80]));

		// A named session shows an untranslated entry, an unnamed one a translated prompt.
		String targetText = this.session.isNamed() ? STRINGS[25]
				: Messages.translate(STRINGS[97]);
		final RecordStatus mode = getMode();
		if (mode != RecordStatus.POI) {
			final JLabel iconLabel = new JLabel(targetText);
			this.settingsPanel.add(iconLabel, STRINGS[12]);
			this.pathField = new JTextField();
			this.pathField.setToolTipText(Messages.translate(STRINGS[110]));
			this.pathField.setDropTarget(this.dropTarget);
			this.pathField.setInputVerifier(this.verifier);
			this.pathField.setFont(new Font(STRINGS[36], Font.PLAIN, 11));
			this.pathField.setColumns(10);
			// Not editable: its text comes from the browse button, the drop target or
			// updateFields, and PathDocumentListener reacts to every change.
			this.pathField.setEditable(false);
			this.settingsPanel.add(this.pathField, STRINGS[93]);
			this.pathField.getDocument().addDocumentListener(new PathDocumentListener(this));

			this.pathBrowseButton = createPathBrowseButton();
			this.settingsPanel.add(this.pathBrowseButton, STRINGS[38]);
		}

		final JLabel iconLabel = new JLabel(Messages.translate(STRINGS[87]));
		this.settingsPanel.add(iconLabel, STRINGS[78]);
		this.targetField = new JTextField(this.session.getTarget().toString());
		this.targetField.setToolTipText(Messages.translate(STRINGS[69]));
		this.targetField.setEditable(false);
		this.targetField.setFont(new Font(STRINGS[75], Font.PLAIN, 11));
		this.targetField.setColumns(10);
		this.settingsPanel.add(this.targetField, STRINGS[32]);

		final JLabel iconLabel2 = new JLabel(Messages.translate(STRINGS[98]));
		this.settingsPanel.add(iconLabel2, STRINGS[106]);
		this.nameField = new JTextField("");
		this.settingsPanel.add(this.nameField, STRINGS[40]);
		this.nameField.setInputVerifier(this.verifier);
		this.nameField.setFont(new Font(STRINGS[75], Font.PLAIN, 11));
		this.nameField.setColumns(10);

		// POI mode adds the show-after-import box, selected by default, and returns before the
		// resolution box, so typeBox stays null in that mode.
		if (mode == RecordStatus.POI) {
			this.poiCheckBox = new JCheckBox(Messages.format(STRINGS[73], new Object[0]));
			this.settingsPanel.add(this.poiCheckBox, STRINGS[26]);
			this.poiCheckBox.setSelected(true);
			return;
		}
		final JLabel iconLabel3 = new JLabel(STRINGS[92]);
		this.settingsPanel.add(iconLabel3, STRINGS[68]);
		// getSelectedType maps the selected index back into ImageResolution.values(), so these
		// labels must keep the same order as the enum values.
		this.typeBox = new JComboBox<>(ImageResolution.labels());
		this.typeBox.setToolTipText(Messages.translate(STRINGS[27]));
		this.settingsPanel.add(this.typeBox, STRINGS[5]);
	}

	/**
	 * Creates the output panel with the notes area and the folder field.
	 */
	private void initOutputPanel() {
		// The notes and folder entered here are read only when the import starts, through
		// applyNotes.
		this.outputPanel = new JPanel();
		this.outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages.translate(STRINGS[99]),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.contentPanel.add(this.outputPanel, STRINGS[53]);
		this.outputPanel.setLayout(new MigLayout("", STRINGS[4], STRINGS[84]));

		this.notesLabel = new JLabel(Messages.translate(STRINGS[9]));
		this.outputPanel.add(this.notesLabel, STRINGS[72]);

		this.notesArea = new JTextArea();
		this.outputPanel.add(this.notesArea, STRINGS[77]);

		this.folderLabel = new JLabel(Messages.translate(STRINGS[33]));
		this.outputPanel.add(this.folderLabel, STRINGS[89]);

		this.folderField = new JTextField();
		this.outputPanel.add(this.folderField, STRINGS[64]);
		this.folderField.setColumns(10);

		this.folderButton = createFolderButton();
		this.outputPanel.add(this.folderButton, STRINGS[30]);
	}

	/**
	 * Creates the position fields and the button that opens image files.
	 */
	private void initDimensionFields() {
		// Grouping and other symbols follow the default locale, but the decimal separator is
		// forced to '.', so coordinates are typed with a dot in every locale; the three fields
		// share this one format.
		final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		final DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(symbols);
		for (int i = 0; i < 3; i++) {
			this.coordFields[i] = new JFormattedTextField(decimalFormat);
		}
		final JPanel dimensionPanel = new JPanel();
		dimensionPanel.setLayout(new MigLayout("", STRINGS[74], STRINGS[83]));

		dimensionPanel.add(new JLabel(Messages.translate(STRINGS[90])), STRINGS[21]);
		dimensionPanel.add(this.coordFields[0], STRINGS[65]);

		dimensionPanel.add(new JLabel(Messages.translate(STRINGS[39])), STRINGS[50]);
		dimensionPanel.add(this.coordFields[1], STRINGS[23]);

		dimensionPanel.add(new JLabel(Messages.translate(STRINGS[81])), STRINGS[68]);
		dimensionPanel.add(this.coordFields[2], STRINGS[101]);

		dimensionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Messages.translate(STRINGS[22]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Enabled only for a named session, as set in initOptionsPanel.
		this.openButton = new JButton(Messages.translate(STRINGS[24]));
		dimensionPanel.add(this.openButton, STRINGS[111]);
		this.openButton.addActionListener(e -> chooseFiles());

		dimensionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Messages.translate(STRINGS[58]), TitledBorder.LEADING, TitledBorder.TOP,
				null, null));
		this.contentPanel.add(dimensionPanel, STRINGS[19]);
	}

	/**
	 * Opens a dialog to browse the filesystem for a file whose matrix is applied
	 * to the session.
	 */
	private void chooseFiles() {
		// Returns without change when the chooser is cancelled or yields no file.
		final List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(STRINGS[47], STRINGS[61]));

		final ChooserResult fileNames = DirectoryChooserWrapper.show(FileMode.OPEN_MULTIPLE, null,
				filters);
		if ((fileNames == null) || !fileNames.isApproved())
			return;
		final Path files = fileNames.getFile().toPath();

		if (CollectionUtil.isEmpty(files)) {
			return;
		}

		// The new transform is the product of the current configuration matrix, the file's matrix
		// and the inverse of the configuration matrix, in that order; updateFields then reloads
		// the position, and the refresh lowers a finished conversion back to state 1.
		final Matrix metafile = AngleUtil.readMatrix(files);
		final Matrix previous = Config2.toMatrix(null, ConfigLoader.getCurrent(), true);
		final Matrix old = AngleUtil.invert(previous);
		final Matrix resized = AngleUtil.multiply(new Matrix[] { previous, metafile, old });
		this.session.setTransform(resized);
		updateFields(false);
		updateOkLabelAndRefresh();
	}

	/**
	 * Creates the options panel and the scene selector.
	 */
	private void initOptionsPanel() {
		// For a named session the info labels are disabled while the auto box, open button and
		// refresh button are enabled; an unnamed session gets the reverse.
		final boolean named = this.session.isNamed();
		this.optionsPanel = new JPanel();
		this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Messages.translate(STRINGS[95]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.contentPanel.add(this.optionsPanel, STRINGS[20]);
		this.optionsPanel.setLayout(new MigLayout("", STRINGS[71], STRINGS[109]));

		final String fieldLabelText = named ? ""
				: Messages.translate(STRINGS[1]);
		final JLabel fieldLabel = new JLabel(fieldLabelText);
		fieldLabel.setEnabled(!named);
		this.optionsPanel.add(fieldLabel, STRINGS[46]);

		this.infoLabel = new JLabel("");
		this.infoLabel.setEnabled(!named);
		this.optionsPanel.add(this.infoLabel, STRINGS[35]);

		// Outside VIRTUAL and POI this fills infoLabel, which validateInputs requires to be
		// non-empty in those other modes.
		updateScaleLabel(VectorMath.displayValue(this.rotation));
		final JLabel checkBoxLabel = new JLabel(Messages.translate(STRINGS[8]));
		this.optionsPanel.add(checkBoxLabel, STRINGS[34]);

		this.autoCheckBox = new JCheckBox(Messages.translate(STRINGS[114]), true);
		this.autoCheckBox.setToolTipText(Messages.translate(STRINGS[94]));
		this.autoCheckBox.setEnabled(named);
		this.autoCheckBox.addActionListener(e -> this.updateOkLabelAndRefresh());
		this.autoCheckBox.setSelected(true);
		this.optionsPanel.add(this.autoCheckBox, STRINGS[18]);

		this.refreshButton = new JButton(Messages.translate(STRINGS[3]));
		// The refresh only lowers the state when the mode dialog returns true.
		this.refreshButton.addActionListener(e -> {
			if (ModeDialog.showDialog(SwingUtilities.getWindowAncestor(ImageImportDialog.this), Feature.VIRTUAL, false)) {
				updateOkLabelAndRefresh();
			}
		});

		this.openButton.setEnabled(named);
		this.refreshButton.setEnabled(named);

		this.optionsPanel.add(this.refreshButton, STRINGS[66]);
		this.autoCheckBox.addActionListener(e -> updateOkLabelAndRefresh());

		// Choosing a scene stores its index and rechecks all inputs.
		final SceneListModel model = new SceneListModel(this, this.session.getPages());
		setSceneModel(model);
		this.sceneBox.addActionListener(event -> {
			this.selectedIndex = ((JComboBox<?>) event.getSource()).getSelectedIndex();
			validateInputs();
		});
		this.optionsPanel.add(this.sceneBox, STRINGS[10]);
	}

	/**
	 * Creates the scene selector from the given model and selects the current
	 * scene.
	 *
	 * @param model the list of scenes
	 */
	protected void setSceneModel(final SceneListModel model) {
		// With an empty model nothing is selected, so validateInputs sees no scene and keeps OK
		// disabled; otherwise the preset scene is looked up by its position in the session's scene
		// list.
		this.sceneBox = new JComboBox<>();
		this.sceneBox.setModel(model);
		this.sceneBox.setInputVerifier(this.verifier);
		if (model.getSize() == 0) {
			return;
		}
		if (this.selectedScene == null) {
			this.sceneBox.setSelectedIndex(0);
		}
		selectScene(this.selectedScene);
	}

	/**
	 * Creates the OK, cancel and convert buttons.
	 */
	private void initButtons() {
		// Only a named session converts before importing; for an unnamed one OK imports at once.
		final boolean delay = this.session.isNamed();

		final JPanel buttonPane = new JPanel();
		this.contentPanel.add(buttonPane, STRINGS[102]);
		this.okButton = new JButton();
		this.okButton.setIcon(IconLoader.load(STRINGS[104], STRINGS[56], 12));

		updateOkLabel();

		// While state is below 2, OK converts at the chosen resolution and records state 2 on
		// success; after that it starts the import.
		this.okButton.addActionListener(e -> {
			if (delay && (this.state < 2)) {
				runConversion(getSelectedType(), 2);
			} else {
				finish(true);
			}
		});
		buttonPane.add(this.okButton, STRINGS[21]);
		this.cancelButton = new JButton(Messages.format(STRINGS[0], new Object[0]));
		this.cancelButton.setIcon(IconLoader.load(STRINGS[79], STRINGS[108], 12));

		this.cancelButton.addActionListener(e -> finish(false));

		buttonPane.add(this.cancelButton, STRINGS[50]);
		this.convertButton = new JButton(Messages.format(STRINGS[42], new Object[0]));
		this.convertButton.setToolTipText(Messages
				.format(STRINGS[52], new Object[0]));
		this.convertButton.setIcon(IconLoader.load(STRINGS[79], STRINGS[17], 16));
		this.convertButton.setEnabled(delay);
		// The convert button makes a 2K preview and records state 1, so OK still asks for the full
		// conversion afterwards.
		this.convertButton.addActionListener(e -> runConversion(ImageResolution._2K, 1));
		buttonPane.add(this.convertButton);
	}

	/**
	 * Any change to the settings turns a finished full conversion (2) back into 1 so the next OK
	 * converts again; states 0 and 1 stay as they are.
	 */
	private void updateOkLabelAndRefresh() {
		if (this.state >= 2) {
			this.state = 1;
		}
		updateOkLabel();
	}

	/**
	 * Updates the labels on the OK main button.
	 */
	private void updateOkLabel() {
		// Besides the label, every call passes the auto-orientation choice to the session.
		final boolean delay = this.session.isNamed();

		if (!delay || (this.state == 2)) {
			this.okButton.setText(Messages.translate(STRINGS[76]));
		} else if (this.state < 2) {
			this.okButton.setText(STRINGS[14]);
		}
		this.session.setAutoOrientation(this.autoCheckBox.isSelected());
	}

	/**
	 * Updates the dialog to show busy.
	 *
	 * @param level the occupation level
	 */
	private void setBusy(final int level) {
		// Level 0 is idle, 1 converting and 2 importing; any non-zero level blocks closing from
		// the title bar, disables the controls and changes the cancel label.
		setDefaultCloseOperation(level == 0 ? WindowConstants.DISPOSE_ON_CLOSE: WindowConstants.DO_NOTHING_ON_CLOSE);
		this.okButton.setEnabled(level == 0);
		if (this.refreshButton != null) {
			this.refreshButton.setEnabled(level == 0);
		}
		if (this.typeBox != null) {
			this.typeBox.setEnabled(level == 0);
		}
		this.autoCheckBox.setEnabled(level == 0);
		this.convertButton.setEnabled(level == 0);
		this.cancelButton.setText(Messages.format(level == 0 ? STRINGS[67] : STRINGS[7], new Object[0]));
	}

	private ImageResolution getSelectedType() {
		return ImageResolution.values()[this.typeBox.getSelectedIndex()];
	}

	/**
	 * Converts the image at the given resolution and records the given state once
	 * the conversion succeeded.
	 * 
	 * @param resolution the target resolution
	 * @param state      the state to record on success
	 */
	private void runConversion(final ImageResolution resolution, final int state) {
		// The resolution is set on the session before the conversion starts; the callback runs on
		// the event thread, ignores the result when the session has no model file and raises state
		// only on success, so a failed conversion leaves OK in convert mode.
		this.session.setResolution(resolution);
		convertAsync(resolution).thenAcceptAsync(result -> {
			if (this.session.getModelFile() == null) {
				return;
			}
			if (result.isSuccess()) {
				this.state = state;
			}
			updateOkLabel();
		}, SwingUtilities::invokeLater);
	}

	/**
	 * Marks the dialog as busy and requests a conversion from the session.
	 * 
	 * @param resolution the target resolution
	 * @return the pending conversion result
	 */
	private CompletableFuture<ConversionResult> convertAsync(final ImageResolution resolution) {
		// onConverted runs on the event thread before the callback of runConversion, so the busy
		// state is cleared and the result stored first.
		setBusy(1);
		return this.session.convert().thenApplyAsync(this::onConverted, SwingUtilities::invokeLater);
	}

	/**
	 * Stores the conversion result and refreshes the dialog.
	 * 
	 * @param result the conversion result
	 * @return the same result
	 */
	private ConversionResult onConverted(final ConversionResult result) {
		// The stored result is what updateFields previews and what finish imports.
		setBusy(0);
		this.result = result;
		updateFields(false);
		return result;
	}

	/**
	 * Updates fields shown on the form according to the session, the selected
	 * resolution and the operation mode.
	 */
	private void updateFields(final boolean reset) {
		// A reset happens only from the constructor; it fills the name, type and path fields and
		// attaches the type box listener there, so that listener is added once.
		boolean named = this.session.isNamed();
		// Despite the name, this flag is set only for POI mode.
		boolean virtual = getMode() == RecordStatus.POI;
		String name = this.session.getName();
		if (reset) {
			validateName(false, name);
			final Path metafile = this.session.getTarget().resolve(name + ModelFile.EXTENSION.getExtension());
			this.nameField.setText(name);
			if (this.typeBox != null) {
				if (named) {
					this.typeBox.setSelectedItem(this.session.getResolution().getLabel());
					this.typeBox.addActionListener(e -> updateOkLabelAndRefresh());
				} else {
					this.typeBox.setSelectedIndex(0);
					this.typeBox.setEnabled(false);
				}
			}
			if (this.pathField != null) {
				this.pathField.setText(named ? metafile.toString() : "");
			}
		}
		if (this.pathBrowseButton != null) {
			this.pathBrowseButton.setEnabled(!named);
		}
		// The position is the origin moved by the model file's transform, turned into display
		// coordinates; the cast to float limits precision, so 1.1 comes back into the field as
		// 1.100000023841858.
		final ModelFile metafile = this.session.getModelFile();
		if (metafile != null) {
			final Vector32 p = new Vector32();
			metafile.getTransform().transform(p);
			final Vector32 vector32 = Config2.toDisplayCoordinates(p, (Config2) null, (Preset) null);
			this.position[0] = (float) vector32.x;
			this.position[1] = (float) vector32.y;
			this.position[2] = (float) vector32.z;
			BufferedImage image = this.result.isSuccess() ? this.result.getImage() : null;
			if (image != null) {
				setImage(image, null, false);
			}
			assignSceneFor(p);
		}
		for (int i = 0; i < 3; i++) {
			this.coordFields[i].setText(Double.toString(this.position[i]));
			this.coordFields[i].setInputVerifier(this.verifier);
			// The coordinates can be edited only for an unnamed session outside POI mode; the
			// verifier is set again on each call.
			this.coordFields[i].setEnabled(!named && !virtual);
		}
		validateInputs();
		pack();
	}

	/**
	 * Selects the session's scene, or one found for the given position, when no
	 * scene has been chosen yet.
	 * 
	 * @param vector32 image position
	 * @return true if the scene was set
	 */
	public boolean assignSceneFor(final Vector32 vector32) {
		// The session's own page is preferred, else one is looked up from the position; the box is
		// set only when no scene was chosen before.
		Page panorama = this.session.getPage();
		if (panorama == null) {
			panorama = PageFactory.findPage(vector32);
		}
		if ((this.selectedScene == null) && (panorama != null)) {
			this.selectedScene = panorama;
			this.sceneBox.setSelectedItem(panorama.getPath(false));
			return true;
		}
		return false;
	}

	/**
	 * Resizes the dialog to the minimum layout height of the content panel,
	 * keeping its width.
	 */
	final void resizeToFit() {
		// The width is kept and the height is the minimum layout height plus 35; the resize is
		// posted to the event thread.
		final Dimension size = this.contentPanel.getLayout().minimumLayoutSize(this.contentPanel);
		size.width = getSize().width;
		size.height += 35;
		SwingUtilities.invokeLater(() -> setSize(size));
	}

	/**
	 * Reads the position fields and enables the OK button when all inputs are
	 * set.
	 */
	final void validateInputs() {
		// Parsing stops at the first empty coordinate field, so earlier entries of position are
		// updated while later ones keep their old values.
		boolean valid = true;
		for (int i = 0; i < 3; i++) {
			final String text = this.coordFields[i].getText();
			if (text.isEmpty()) {
				valid = false;
				break;
			}
			final Number number = Numbers.parse(text);
			this.position[i] = number.doubleValue();
		}
		final String path = this.nameField.getText();
		// Without a path field, as in POI mode, a table entry stands in for the path text.
		final Path path2 = Paths.get(this.pathField != null ? this.pathField.getText() : STRINGS[43]);
		// The name reaches the session even when the inputs are not valid.
		this.session.setName(path);

		// VIRTUAL and POI modes skip the infoLabel check; every mode needs a name, a path and a
		// selected scene.
		final boolean virtual = (getMode() == RecordStatus.VIRTUAL) || (getMode() == RecordStatus.POI);
		if (path.isEmpty() || (!virtual && this.infoLabel.getText().isEmpty())
				|| path2.toString().isEmpty() || CollectionUtil.isEmpty((Path) this.sceneBox.getSelectedItem())) {
			valid = false;
		}
		this.okButton.setEnabled(valid);
	}

	/**
	 * Creates the Browse button in the settings section of the dialog.
	 */
	private JButton createPathBrowseButton() {
		// Both browse buttons share showFileChooser and are told apart by the type string; both
		// start in lastDirectory.
		final JButton button = new JButton(STRINGS[44]);
		button.setToolTipText(Messages.translate(STRINGS[13]));
		button.addActionListener(
				event -> showFileChooser(event, Messages.translate(STRINGS[28]), this.lastDirectory, STRINGS[59]));
		return button;
	}

	/**
	 * Creates the Browse button in the Output section of the dialog.
	 */
	private JButton createFolderButton() {
		final JButton button = new JButton(STRINGS[91]);
		button.setToolTipText(Messages.translate(STRINGS[96]));
		button.addActionListener(event -> showFileChooser(event, Messages.translate(STRINGS[41]), this.lastDirectory,
				STRINGS[2]));
		return button;
	}

	/**
	 * Shows a file chooser and applies the chosen file according to the given
	 * type.
	 * 
	 * @param source   ui component that triggered the event
	 * @param title
	 * @param location the current working directory.
	 * @param type
	 * 
	 * @return false if the chosen image could not be loaded
	 */
	private boolean showFileChooser(final ActionEvent source, final String title, final File location,
			final String type) {
		// The image type adds the image filter; every type also keeps the accept-all filter.
		final FileChooser2 fileChooser = new FileChooser2(location);
		fileChooser.setDialogTitle(title);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (type.equals(STRINGS[59])) {
			fileChooser.addChoosableFileFilter(imageFilter);
		}
		fileChooser.setAcceptAllFileFilterUsed(true);
		// A cancelled chooser returns true; false is returned only when the chosen image fails to
		// load, and then lastDirectory is left unchanged.
		if (fileChooser.showDialog(this, Messages.translate(STRINGS[37])) == JFileChooser.APPROVE_OPTION) {
			final File file = fileChooser.getSelectedFile();
			if (type.equals(STRINGS[59])) {
				if (!loadImageFile(file.toPath())) {
					return false;
				}
			} else if (type.equals(STRINGS[2])) {
				final String notes = file.getAbsolutePath();
				this.folderField.setText(notes);
			}
			this.lastDirectory = file;
		}
		return true;
	}

	@Override
	public void setVisible(final boolean b) {
		// Registration with App follows visibility: registered while shown, unregistered when
		// hidden.
		final App options = getOptions();
		if (b) {
			options.register(this);
		} else {
			options.unregister(this);
		}
		super.setVisible(b);
	}

	/**
	 * Loads the image at the given path and sets the session mode according to
	 * its width.
	 * 
	 * @param path the image file to import
	 * @return true if the file was loaded
	 */
	boolean loadImageFile(final Path path) {
		// Images at or above the maximum width need allowsLargeImages and switch the session to
		// UHD, narrower ones to PANO; the mode is set before setImage, which can still reject the
		// image.
		if (CollectionUtil.isEmpty(path)) {
			return false;
		}

		final BufferedImage full = CacheManager.load(path).getImage();
		if (full.getWidth() >= DialogSettings.getMaxImageWidth()) {
			if (!getOptions().allowsLargeImages()) {
				JOptionPane.showMessageDialog(this, STRINGS[112], STRINGS[49],
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			this.session.setMode(RecordStatus.UHD);
		} else {
			this.session.setMode(RecordStatus.PANO);
		}
		return setImage(full, path, true);
	}

	RecordStatus getMode() {
		return this.session.getMode();
	}

	/**
	 * Shows the given image in the preview panel and updates the fields.
	 * 
	 * @param image
	 * @param path
	 * @param birdseye
	 * @return true if the image was accepted
	 */
	private boolean setImage(@Nullable final BufferedImage image, @Nullable final Path path,
			final boolean birdseye) {
		// The image is stored in the result before the support check.
		if (image == null) {
			return false;
		}
		if (path != null) {
			this.sourceFile = path.toFile();
		}

		this.result.setImage(image);
		if (!ImageSession.isSupported(image)) {
			JOptionPane.showMessageDialog(this, STRINGS[85],
					STRINGS[105], JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The viewer joins the content pane only once, widening the minimum size by panoramaWidth.
		if (!this.viewerReady) {
			this.viewer.setSize(this.panoramaWidth, getHeight());
			setMinimumSize(new Dimension(this.panoramaWidth + this.width, this.height));
			getContentPane().add(this.viewer, STRINGS[88]);
			this.viewerReady = true;
		}
		this.viewer.setImage(ImageUtils.toPreview(image));
		// A file chosen by the user gets a new centre marker and mouse adapter, so a 4000 by 2000
		// image is marked at (2000, 1000) and an odd width of 4001 also gives 2000; an image from
		// a conversion result clears the markers and the mouse handler.
		if (birdseye) {
			if (this.overlay != null) {
				this.viewer.clear();
			}
			this.overlay = new ImageMarker(image);
			final int width = image.getWidth();
			final int height = image.getHeight();
			this.overlay.setPosition(new Point2(width / 2, height / 2));
			this.viewer.addMarker(0, this.overlay, true);
			if (this.mouseHandler != null) {
				this.viewer.removeMouseListener(this.mouseHandler);
			}
			this.mouseHandler = new ImageMouseAdapter(this, image);
		} else {
			this.overlay = null;
			this.viewer.clear();
			this.mouseHandler = null;
		}
		this.viewer.addMouseListener(this.mouseHandler);
		// For an unnamed session the name comes from the file's base name, the resolution from the
		// image height variant's ordinal minus one, and the path field from the path.
		if (!this.session.isNamed()) {
			final String basename = FilenameUtils.getBaseName(path.getFileName().toString());
			this.nameField.setText(basename);
			this.typeBox.setSelectedIndex(ImageVariant.forHeight(this.result.getImage().getHeight()).ordinal() - 1);
			this.pathField.setText(path.toString());
		}
		validateInputs();
		setLocationRelativeTo(getParent());
		revalidate();
		pack();
		return true;
	}

	/**
	 * Nothing is shown in VIRTUAL and POI modes; otherwise the value is written with exactly two
	 * fraction digits, so 3.14159 becomes 3.14, followed by a table entry.
	 */
	private void updateScaleLabel(final double aspectRatio) {
		if ((getMode() == RecordStatus.VIRTUAL) || (getMode() == RecordStatus.POI)) {
			return;
		}
		final DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		format.setDecimalSeparatorAlwaysShown(true);
		final String aspect = format.format(aspectRatio);
		if (this.infoLabel != null) {
			this.infoLabel.setText(aspect + STRINGS[82]);
		}
	}

	/**
	 * Closes the dialog or starts the import of the image.
	 * 
	 * @param accept whether to import the image
	 * @return the pending import, or a completed future when closing
	 */
	private CompletableFuture<Void> finish(final boolean accept) {
		// Cancelling while session tasks run only clears the busy state and leaves the dialog
		// open; otherwise the mouse handler is removed and the dialog disposed.
		final boolean busy = this.session.getActiveTasks() != 0;
		if (!accept) {
			if (busy) {
				setBusy(0);
				return CompletableFuture.completedFuture(null);
			}
			if ((this.viewer != null) && (this.mouseHandler != null)) {
				this.viewer.removeMouseListener(this.mouseHandler);
			}
			dispose();
			return CompletableFuture.completedFuture(null);
		}
		final Notifier2 notifier = LoggerFactory.createLogger(STRINGS[70]);

		// The scene and notes are applied before the import starts; a null future means the import
		// ended at once, so onFinished runs directly, otherwise it runs after completion on the
		// default async executor.
		final Page scene = selectedScene();
		applyNotes();
		final CompletableFuture<Void> done = this.session.importImage(this.result, this.sourceFile, scene, accept, notifier);
		setBusy(2);
		if (done == null) {
			onFinished(notifier);
			return done;
		}
		done.thenRunAsync(() -> onFinished(notifier));
		return done;
	}

	/**
	 * Passes the notes and the folder to the session and, for an unnamed session,
	 * sets its transform from the rotation and the position fields.
	 */
	private void applyNotes() {
		// Notes and folder are always passed on; only an unnamed session gets a transform, a Z
		// rotation from rotation with the translation taken from the position fields.
		final String description = this.notesArea.getText();
		this.session.setNotes(description).setFolder(this.folderField.getText());
		if (this.session.isNamed()) {
			return;
		}
		final Matrix r1 = AngleUtil.newMatrix();
		r1.rotZ(VectorMath.rotationAngle(this.rotation));
		final Matrix gps = VectorFactory.fromRotation(r1);

		final Vector32 vector32 = Config2.fromDisplayCoordinates(getPosition(), (Preset) null, (Config2) null);
		gps.setTranslation(new Vector3(vector32));
		this.session.setTransform(gps);
	}

	/**
	 * Selects the scene in the dialogue that will inherit the new images.
	 * 
	 * @param scene the selected scene
	 */
	protected void selectScene(final Page scene) {
		// The index comes from the session's scene list and is -1 when the scene is not in it.
		this.selectedIndex = this.session.getSceneList().indexOf(scene);
		this.sceneBox.setSelectedIndex(this.selectedIndex);
	}

	/**
	 * Finds the selected scene.
	 * 
	 * @return the selected scene, or null if none is selected
	 */
	protected Page selectedScene() {
		// Only an index from 0 to size - 1 yields a scene; -1 or an index past the end returns
		// null.
		final List<Page> panoramas = this.session.getSceneList();
		if ((this.selectedIndex < panoramas.size()) && (this.selectedIndex != -1)) {
			return panoramas.get(this.selectedIndex);
		}
		return null;
	}

	/**
	 * Re-enables the dialog after the import finished and closes it when the
	 * import succeeded.
	 */
	private void onFinished(@NonNull final Notifier2 notifier) {
		// The status is read before the busy state is cleared; on failure the dialog stays open
		// with its controls enabled again.
		final boolean success = this.session.getStatus() == StepStatus.SUCCESS;
		setBusy(0);
		notifier.setActive(false);
		if (!success) {
			return;
		}
		if ((this.viewer != null) && (this.mouseHandler != null)) {
			this.viewer.removeMouseListener(this.mouseHandler);
		}
		dispose();
		finishScene(this.poi, (this.poiCheckBox != null) && this.poiCheckBox.isSelected());
	}

	/**
	 * Shows the point of interest the image was imported for when opting to show
	 * it after import.
	 * 
	 * @param poi
	 * @param show whether to show the point of interest
	 * @return always true
	 */
	private static boolean finishScene(final PointOfInterest poi, final boolean show) {
		// Without a point of interest nothing happens; otherwise it is shown when asked and App
		// exists, and refreshed in every other case.
		if (poi == null) {
			return true;
		}
		final App options = App.getInstance();
		if (show && (options != null)) {
			options.showPointOfInterest(poi);
		} else {
			poi.refresh(false, true);
		}
		return true;
	}

	/**
	 * Checks the image name with the session and reports a name that cannot be
	 * used.
	 * 
	 * @param force whether to update the name of the underlying directory
	 * @return true if the name is accepted
	 */
	private boolean validateName(final boolean force, final String name) {
		// A rejected name is reported in a message without a parent window; the caller in
		// updateFields does not use the result.
		if (this.session.checkName(force, name)) {
			return true;
		}
		JOptionPane.showMessageDialog(null, STRINGS[51]);
		return false;
	}
}
