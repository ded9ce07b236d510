/*
 * Modal Swing dialog that edits application settings on five tabs, reading from and writing to the
 * AppContext obtained from the given context. The constructor builds the button bar and tabs, then
 * fills the fields through loadSettings, reloadFields and applyLanguage while `updating` is set,
 * so change listeners don't mark the dialog dirty. Edits set `dirty` and per-field change flags
 * and call validateInput, which checks the path fields and enables Apply only when the dialog is
 * dirty and no required check failed. Apply goes to closeDialog(true), which runs the tab
 * validators and applySettings and then saves. Escape and Cancel go through requestClose, which
 * asks the user only when there are unsaved edits. Theme and display-size choices are applied to
 * all windows at once.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog used to configure application settings.
 */
public class ConfigDialog extends JDialog implements DialogHost, KeyHandler {
    /**
     * Gives the listeners and helper panels access to the frame, app and model without reaching
     * the private field.
     */
    protected AppContext2 getContext() {
        return context;
    }

	private static final long serialVersionUID = 1L;
	/**
	 * Registered on the root pane for the Escape key in the constructor, so pressing Escape takes
	 * the same prompt-then-close path as the Cancel button.
	 */
	ActionListener escapeAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			requestClose();
		}
	};

	/**
	 * Checked with requireNonNull in the constructor, before any settings are read from it.
	 */
	@NonNull
    private final AppContext2 context;
    /**
     * Taken from the context once. It supplies every field value in loadSettings and reloadFields
     * and receives the writes in applySettings.
     */
    @NonNull
    private final AppContext settings;
	/**
	 * Stays false until the constructor has built and filled every tab. Before that, validateInput
	 * does nothing and the language listener returns early, so the initial filling of fields
	 * triggers no checks or prompts.
	 */
	private boolean ready;
	@Deprecated
	boolean updating;

	/**
	 * Set when the cache path is picked. Only then does a failed cache path check keep Apply
	 * disabled. loadSettings clears it.
	 */
	boolean cacheChanged;
    /**
     * Set by the export chooser button. Only then does a failed export path check keep Apply
     * disabled.
     */
    boolean exportChanged;

	/**
	 * Set when a library directory is picked. Only then does a failed library path check keep
	 * Apply disabled. loadSettings clears it.
	 */
	boolean dirChanged;

	private JButton applyButton;
	/**
	 * True when there are unsaved edits. It is required for Apply to be enabled, and requestClose
	 * prompts only when it is set.
	 */
	boolean dirty;
	protected JList<?> sectionList;
	/**
	 * Index of the last theme accepted from the list, 0 to match the initial selection. It is used
	 * to ignore reselection, to restore a cleared selection, and by refreshUi to pick the theme.
	 */
	protected int lastSelectedIndex;

	protected javax.swing.event.ListSelectionListener sectionListener;
    @NonNull
    private final JTabbedPane tabs;
	private JTextField dataPathField;
	private JTextField profileField;
    private JTextField storageField;
    private JTextField workspaceField;
    private JCheckBox enabledCheckBox;
	private JButton resetButton;
	private JButton browseButton;
	private JTextField libraryField;
	private JLabel statusLabel;
	private JPanel generalPanel;
	private LanguageSelector languageSelector;
	/**
	 * Language code as it was at load or at the last apply. It is filled from AppContext only when
	 * still empty.
	 */
	private String defaultPath = "";
    /**
     * Language chosen in the selector. closeDialog writes it to AppContext only when it differs
     * from defaultPath.
     */
    public String selectedPath = "";
	
	private JCheckBox dbCheckBox;
	
	private JLabel pathLabel;
	private JTextField secondaryField;
	private JCheckBox optionACheckBox;
	private JCheckBox optionBCheckBox;
	
	/**
	 * Static, so it is shared by every dialog instance: a newly built dialog reopens on the tab
	 * last shown, through selectTab in the constructor.
	 */
	private static int lastTabIndex = 0;
	private JCheckBox lockedCheckBox;
	private JCheckBox rememberCheckBox;
	
	private JLabel hintLabel;
	private JTextField cacheField;
    private JLabel cacheStatusLabel;
    private JLabel cacheLabel;
	private JTextField exportField;
    private JLabel exportStatusLabel;
    private JLabel exportLabel;
    @NonNull
    private final JPanel tabPanel;
	private JPanel sectionPanel;
	
	private PathChooser locationPicker;
	/**
	 * Theme name captured at construction and replaced by refreshUi. closeDialog stores it in the
	 * settings when applying.
	 */
	private String savedLocale = ThemeManager.currentTheme;
	
	@Nullable
	private Migrator pendingMigration;
	private JTextField sourceField;
	private JLabel radioLabel;
	private JRadioButton compactRadio;
	private JRadioButton normalRadio;
	private JRadioButton fullRadio;
	@NonNull
	private List<Callable<Boolean>> validators = new ArrayList<>();
    /**
     * Export directory as it was when the dialog opened. It is captured before any edit and used
     * as the migration target in closeDialog.
     */
    @NonNull
    private final Path rootPath;
    private JLabel locationLabel;
	private JPanel languagePanel;
	/**
	 * Mirrors the remember checkbox, and closeDialog writes it to the preferences on apply.
	 */
	private boolean showAdvanced;
	/**
	 * Filled once by the static block. Every label key, layout constraint and icon name in the
	 * dialog is an index into this table.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: chunks of the encoded text are XOR-ed with a per-part key.
	static {
		// All 188 slots are prefilled with empty strings, so an index the loop never reaches
		// yields an empty string instead of null.
		String[] table = new String[188];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk length is a char constant used as its numeric value. Later lengths are
		// read from the text itself.
		int chunkLength = '\b';
		// Starts at -1 because each pass increments first. Later, that increment steps over the
		// length character that precedes each chunk.
		int offset = -1;
		int key = 81;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		// Runs only while the current part has text. Each pass produces exactly one table entry.
		while (encodedLength > 0) {
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask cycles with the position modulo 7, and every character is XOR-ed with
				// key ^ mask, so positions 0 and 7 of a chunk use the same mask.
				switch (pos % 7) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 116;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 15;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			}
			// Interned, so entries with equal text share one String instance.
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			// If text remains, the character at the new offset holds the length of the next chunk,
			// and the loop continues within the same part.
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// After the first part runs out, the loop switches once to a second part with its own
			// key and first length. lastPart ensures at most two parts are read.
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '$';
			offset = -1;
			key = 90;
		}
		STRINGS = table;
	}

	/**
	 * Selects the first list entry that starts with the given text, or clears the selection.
	 * @param prefix text to look for
	 */
	public void selectMatching(String prefix) {
		// getNextMatch does a case-insensitive prefix search forward from index 0. Any exception,
		// for example from a null prefix, is logged and leaves the selection unchanged.
		try {
			int nextMatch = sectionList.getNextMatch(prefix, 0, Position.Bias.Forward);
			if (nextMatch != -1) {
				sectionList.setSelectedIndex(nextMatch);
			} else {
				sectionList.clearSelection();
			}
		} catch (Exception e1) {
			Log.logger.error(e1);
		}
	}

    /**
     * Updates enabled states based on the underlying path values.
     */
	public void validateInput() {
		// Starts true. Any required path check that returns null turns it false, which keeps Apply
		// disabled.
		boolean isDone = true;
		if (ready) {
			// The wait cursor is set on both the dialog and the main frame, and reset to the
			// default at the end of this method.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.getContext().getFrame().setCursor(
            		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			Log.trace(STRINGS[41]);
			// Reentrancy guard. While the checks below run, `updating` is true so listeners fired
			// by field updates don't mark the dialog dirty. When called with `updating` already
			// set, as applyLanguage does, only the Apply button is recomputed.
			if (updating == false) {
				updating = true;
				boolean isProfile = false;
				if (profileField.getText().trim() != "") {
					// When product info is found, the status label shows its name and version and
					// the profile counts as present. Otherwise the status label and profile field
					// turn red with an explanatory tooltip.
					ProductInfo pi = App3.getInstance().find(ProductInfo.class);
					JLabel mdi2 = new JLabel();
					JLabel mdi3 = new JLabel();
					if ((pi != null)) {
						mdi2.setIcon(IconLoader.load(STRINGS[37],
								STRINGS[183], 14));
						mdi2.setToolTipText(Translator
								.translate(STRINGS[159]));
						statusLabel.setText(pi.getName()
								+ STRINGS[149] + pi.getVersion());
						statusLabel.setToolTipText(null);
						profileField.setToolTipText(null);

						mdi3.setVisible(true);
						mdi3.setToolTipText(DetailToolTip.buildHtml(pi));
						isProfile = true;
					} else {
						mdi2.setIcon(IconLoader.load(
								STRINGS[37],
								STRINGS[43], 14));
						mdi2.setToolTipText(Translator
								.translate(STRINGS[52]));
						statusLabel.setForeground(Color.RED);
						statusLabel
								.setToolTipText(Translator
										.translate(STRINGS[111]));
						profileField.setForeground(Color.RED);
						profileField
								.setToolTipText(Translator
										.translate(STRINGS[111]));
						mdi3.setVisible(false);
					}
				}

				boolean isDataPath = !dataPathField.getText().trim()
						.equals("");

				Boolean hasDataFiles = false;

				JLabel m4d = new JLabel();
				JLabel md9 = new JLabel();
				// The workspace and library checks run only when both a data path and a profile
				// are present.
				if (isDataPath && isProfile) {
					// The enabled checkbox turns the reset button, workspace field and browse
					// button on or off. The workspace check runs only when it is ticked, and a
					// null result blocks Apply whether or not that field was changed.
					if (enabledCheckBox.isSelected()) {
						resetButton.setEnabled(true);
						workspaceField.setEnabled(true);
						browseButton.setEnabled(true);
						
						m4d.setVisible(true);
						Boolean isWorkspace = PathChooser.validate(
								workspaceField, m4d, "",
								"", false, false);

						if ((isWorkspace == null)) {
							isDone = false;
						}
					} else {
						m4d.setVisible(false);
						resetButton.setEnabled(false);
						workspaceField.setEnabled(false);
						browseButton.setEnabled(false);
					}

					md9.setVisible(true);
					Boolean hasDataDir = PathChooser.validate(
							libraryField, md9, "", "", false, false);
					// A failed library check blocks Apply only after the user picked a new library
					// directory.
					if ((dirChanged) && (hasDataDir == null)) {
						isDone = false;
					}
				}

				// The cache and export checks always run and update their status labels. Their
				// results block Apply only when the matching change flag is set.
				Boolean hasCacheDir = PathChooser.validate(cacheField,
						cacheStatusLabel, "", "", false, false);
				if ((cacheChanged) && (hasCacheDir == null)) {
					isDone = false;
				}

				// Unlike the other checks, the export check passes true as the fifth flag.
				Boolean hasExportDir = PathChooser.validate(exportField,
						exportStatusLabel, "", "", true,
						false);
				if ((exportChanged) && (hasExportDir == null)) {
					isDone = false;
				}

				updating = false;
			}
			// Apply is switched off first and re-enabled only when the dialog is dirty and no
			// check failed. Example: an unreachable cache path picked by the user sets
			// cacheChanged, the check returns null, isDone becomes false, and Apply stays off
			// although `dirty` is true.
			applyButton.setEnabled(false);
			if (dirty && isDone) {
				applyButton.setEnabled(true);
			}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.getContext().getFrame().setCursor(
            		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Refresh all tab icons after a selection change.
	 */
	public void updateTabIcons() {
		// Saves the selected tab in the static index so the next dialog opens on it. The selected
		// tab gets the icon from one color folder and the others from a second one. Tabs without a
		// SettingsTab mapping keep their icon.
		this.lastTabIndex = tabs.getSelectedIndex();
		String theme = "";
		for (int i = 0; i < tabs.getTabCount(); i++) {
			String themeColor = (i == lastTabIndex) ? STRINGS[140]
					: STRINGS[139];
			SettingsTab tab = SettingsTab.forIndex(i);
			if (tab != null) {
				ImageIcon icon = IconLoader.load(
						STRINGS[37] + themeColor,
						tab.getIconName(), 24);
				tabs.setIconAt(i, icon);
			}
		}
		tabs.repaint();
	}

	/**
	 * Selects a tab by index.
	 * @param index zero based tab index
	 * @return this dialog for chaining
	 */
	@NonNull
	public ConfigDialog selectTab(int index) {
		// Out-of-range indexes such as -1 or the tab count are ignored and leave the selection as
		// it was. The method returns this either way so calls can be chained.
		if (index > -1 && index < tabs.getTabCount()) {
			lastTabIndex = index;
			tabs.setSelectedIndex(lastTabIndex);
		}
		return this;
	}

	/**
	 * Creates the configuration dialog and builds all of its tabs.
	 * @param parent parent window
	 * @param context application context
	 */
	public ConfigDialog(Window parent, @NonNull AppContext2 context) {
		// Application-modal, so other windows of the application are blocked while the dialog is
		// shown.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        addWindowListener(new WindowEventHandler(this));
		LocaleBus.register(new LocaleChangeListener(this));
		this.getContentPane().setLayout(new MigLayout("",
				STRINGS[127], STRINGS[154]));

		// The content panel must exist before the tabs because the tab pane is added to it inside
		// the try block.
		tabPanel = this.createContentPanel();
		tabs = new JTabbedPane(SwingConstants.TOP);

        this.context = Objects.requireNonNull(context, STRINGS[128]);
        this.settings = context.getSettings();
		// Read before any edit, so the migration in closeDialog targets the export directory as it
		// was at opening.
		rootPath = this.settings.getExportDir();

		// A failure while building is logged and leaves a partly built dialog. `ready` then stays
		// false, so validateInput never runs its checks.
		try {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction(escapeAction, keyStroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			int width = 650;

			int height = 720;
			this.setSize(width, height);
			this.setResizable(true);
			Log.logger.debug(STRINGS[87]);
			tabPanel.add(tabs);
			tabs.setFocusable(false);
			tabs.addChangeListener(new TabIconListener(this));

			String hoverColor = STRINGS[177];
			// The button bar is built before the tabs because loadSettings disables the Apply
			// button and needs it to exist.
			applyButton = this.createButtonBar(hoverColor);

			// The tabs are added in a fixed order. The General tab has to come before Sharing
			// because the Sharing fields copy the border of libraryField.
			tabs.addTab(SettingsTab.GENERAL.getTitle(),
					SettingsTab.GENERAL.getIcon(),
					this.createGeneralTab(hoverColor), null);
			tabs.addTab(SettingsTab.SHARING.getTitle(),
					SettingsTab.SHARING.getIcon(),
					this.createSharingTab(hoverColor), null);
			tabs.addTab(SettingsTab.BINDINGS.getTitle(),
					SettingsTab.BINDINGS.getIcon(),
					this.createBindingsTab(), null);
			tabs.addTab(SettingsTab.INTERFACE.getTitle(),
					SettingsTab.INTERFACE.getIcon(),
					this.createInterfaceTab(hoverColor), null);
			tabs.addTab(SettingsTab.SYSTEM.getTitle(),
					SettingsTab.SYSTEM.getIcon(), this.createSystemTab(),
					null);

			// Fills the fields while `ready` is still false, so the validateInput calls made
			// inside these methods do nothing. The first real validation happens on the first user
			// event after construction.
			loadSettings();
			reloadFields();
			applyLanguage();
			ready = true;
			// Reset after filling so the dialog opens clean, with Apply disabled, until the user
			// changes something.
			dirty = false;

			selectTab(lastTabIndex);
			setLocationRelativeTo(parent);
		} catch (Exception e1) {
			Log.logger.error(Translator.translate(STRINGS[168]) + e1.getMessage());
			Log.logger.error(Log.stackTrace(e1));
		}
	}
	
	private JPanel createContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(contentPanel, STRINGS[130]);
		return contentPanel;
	}

	private SettingsPanel createBindingsTab() {
		// The bindings panel reports its own edits through markChanged, and its validateAndSave
		// becomes one of the checks run before applying.
		SettingsPanel hmi1 = new SettingsPanel(getContext().getModel(), this::markChanged);
		validators.add(hmi1::validateAndSave);
		return hmi1;
	}

	/**
	 * Runs all tab validators and stops at the first one that does not succeed.
	 * @return true when every validator returned true
	 */
	public boolean validateAll() {
		// Stops at the first check that doesn't return exactly TRUE. A false result, a null result
		// and an exception all count as failure, and an exception is also logged.
		for (Callable<Boolean> icl : validators) {
			try {
				if (!Boolean.TRUE.equals(icl.call())) {
					return false;
				}
			} catch (Exception e1) {
				Log.logger.error(Log.stackTrace(e1));
				return false;
			}
		}
		return true;
	}

	private JPanel createGeneralTab(String hoverColor) {
		JPanel contentPanel = new JPanel();

		generalPanel = new JPanel();

		// Preferred size of the bordered group holding the storage, workspace and library rows.
		generalPanel.setPreferredSize(new Dimension(503, 90));
		JLabel txp = new JLabel(Translator.translate(STRINGS[21]));
		txp.setOpaque(true); // make background visible
		Font realf = txp.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		txp.setFont(realf);

		contentPanel.setLayout(new MigLayout("",
				STRINGS[67], STRINGS[17]));

		// The etched border carries the bold italic label as its title.
		Border divider1 = new LabeledBorder(txp, generalPanel,
				BorderFactory.createEtchedBorder());
		generalPanel.setBorder(divider1);
		contentPanel.add(generalPanel, STRINGS[60]);

		generalPanel.setLayout(new MigLayout("",
				STRINGS[58], STRINGS[68]));

		JLabel lblWorkingDirectory = new JLabel(
				Translator.translate(STRINGS[36]));
		lblWorkingDirectory.setToolTipText(Translator.translate(STRINGS[26]));
		generalPanel.add(lblWorkingDirectory,
				STRINGS[144]);
		// The hoverColor argument is used as a font family name for every label and field.
		lblWorkingDirectory.setFont(new Font(hoverColor, Font.ITALIC, 11));

		storageField = new JTextField();
		generalPanel.add(storageField,
				STRINGS[31]);
		// Read-only display. reloadFields fills it from the settings' storage directory.
		storageField.setEnabled(false);
        storageField.setEditable(false);
		storageField.setToolTipText(Translator.translate(STRINGS[172]));
		storageField.setFont(new Font(hoverColor, Font.PLAIN, 11));

		storageField.setColumns(10);
		Border innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		storageField.setBorder(BorderFactory.createCompoundBorder(
				storageField.getBorder(), innerBorder));

		enabledCheckBox = new JCheckBox(
				Translator.translate(STRINGS[99]));
		enabledCheckBox.setEnabled(false);
		generalPanel.add(enabledCheckBox,
				STRINGS[170]);
		// Ignored while `updating` is set. Otherwise it marks the dialog dirty and revalidates,
		// which enables or disables the workspace controls to match the checkbox.
		enabledCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!updating) {
                        dirty = true;
                        validateInput();
                    }
                }
            });

		String tooltipX = Translator.translate(STRINGS[125]);
		enabledCheckBox.setToolTipText(STRINGS[80] + tooltipX
				+ STRINGS[126]);
		enabledCheckBox.setFont(new Font(hoverColor, Font.PLAIN, 11));

		workspaceField = new JTextField();

		workspaceField.setToolTipText(Translator
				.translate(STRINGS[53]));

		// Typing in the workspace field is passed to the dialog through this listener.
		workspaceField.addKeyListener(new DeferredRefreshListener(this));

		this.generalPanel.add(workspaceField,
				STRINGS[147]);
		workspaceField.setEnabled(false);
		workspaceField.setFont(new Font(hoverColor, Font.PLAIN, 11));

		workspaceField.setColumns(10);
		workspaceField.setBorder(BorderFactory.createCompoundBorder(
				workspaceField.getBorder(), innerBorder));

		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[142], 24));
		generalPanel.add(browseButton,
				STRINGS[55]);
		// The chooser starts at the current workspace text. If the chosen file doesn't exist, its
		// parent is used instead, for example a typed data/new becomes data. Cancel leaves the
		// field unchanged.
		browseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    File dirTmp = new File(workspaceField.getText());
                    FileChooser2 dialog = new FileChooser2();
                    dialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    dialog.setCurrentDirectory(dirTmp.getAbsoluteFile());
                    dialog.setSelectedFile(dirTmp.getAbsoluteFile());
                    dialog.setDialogTitle(Translator
                            .translate(STRINGS[141]));
                    dialog.setApproveButtonText(Translator
                            .translate(STRINGS[44]));

                    int returnVal = dialog.showOpenDialog(ConfigDialog.this);
                    // Returns focus to the dialog after the modal chooser closes.
                    requestFocus();
                    switch (returnVal) {
                        case JFileChooser.APPROVE_OPTION:
                            File fi = null;
                            if (dialog.getSelectedFile() != null) {
                                if (dialog.getSelectedFile().exists()) {
                                    fi = dialog.getSelectedFile();
                                } else {
                                    fi = new File(dialog.getSelectedFile()
                                            .getParent());
                                }

                                dirty = true;
                                workspaceField.setText(fi.getAbsolutePath());
                                workspaceField
                                    .setToolTipText(workspaceField.getText());
                            }
                            break;
                        case JFileChooser.CANCEL_OPTION:
                            break;
                    }
                    dialog.removeAll();
                    dialog = null;
                }
            });
		
		browseButton.setEnabled(false);

		libraryField = new JTextField();
		// Typing in the library field is reported to the dialog through this listener.
		libraryField.addKeyListener(new FlagRefreshListener(this));

		JLabel dirlbl = new JLabel(Translator.translate(STRINGS[157]));

		generalPanel.add(dirlbl, STRINGS[180]);
		dirlbl.setToolTipText(null);
		dirlbl.setFont(new Font(hoverColor, Font.ITALIC, 11));
		generalPanel.add(libraryField,
				STRINGS[187]);
		libraryField.setToolTipText(Translator
				.translate(STRINGS[162]));
		libraryField.setFont(new Font(hoverColor, Font.PLAIN, 11));
		libraryField.setColumns(10);
		innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		libraryField.setBorder(BorderFactory.createCompoundBorder(
				libraryField.getBorder(), innerBorder));

		JLabel m4d = new JLabel("");
		m4d.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[183], 14));
		m4d.setHorizontalAlignment(SwingConstants.CENTER);
		m4d.setFont(new Font(hoverColor, Font.PLAIN, 11));
		generalPanel.add(m4d, STRINGS[145]);

		JLabel m4d4 = new JLabel("");
		m4d4.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[183], 14));
		m4d4.setHorizontalAlignment(SwingConstants.CENTER);
		m4d4.setFont(new Font(hoverColor, Font.PLAIN, 11));
		generalPanel.add(m4d4,
				STRINGS[61]);

		JLabel md9 = new JLabel("");
		md9.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[183], 14));
		md9.setHorizontalAlignment(SwingConstants.CENTER);
		md9.setFont(new Font(hoverColor, Font.PLAIN, 11));
		generalPanel.add(md9, STRINGS[106]);

		JButton browseButton2 = new JButton();
		browseButton2.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[142], 24));
		browseButton2.setMaximumSize(new Dimension(30, 30));
		// The library browse button is unusable when the settings lock the library directory.
		// reloadFields applies the same lock to the field.
		browseButton2.setEnabled(!settings.isLibraryDirLocked());
		generalPanel
				.add(browseButton2, STRINGS[64]);

		resetButton = new JButton(Translator.translate(STRINGS[89]));
		generalPanel.add(resetButton,
				STRINGS[63]);
		resetButton.setEnabled(false);
		browseButton2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    File dirTmp = new File(libraryField.getText());
                    FileChooser2 dialog = new FileChooser2();
                    dialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    dialog.setCurrentDirectory(dirTmp.getAbsoluteFile());
                    dialog.setSelectedFile(dirTmp.getAbsoluteFile());
                    dialog.setDialogTitle(Translator
                            .translate(STRINGS[34]));
                    dialog.setApproveButtonText(Translator
                            .translate(STRINGS[146]));

                    int returnVal = dialog.showOpenDialog(ConfigDialog.this);
                    requestFocus();
                    switch (returnVal) {
                        case JFileChooser.APPROVE_OPTION:
                            File fi = null;
                            if (dialog.getSelectedFile() != null) {
                                if (dialog.getSelectedFile().exists()) {
                                    fi = dialog.getSelectedFile();
                                } else {
                                    fi = new File(dialog.getSelectedFile()
                                            .getParent());
                                }

                                dirty = true;
                                // Setting dirChanged makes a failing library check block Apply
                                // from now on.
                                dirChanged = true;
                                libraryField.setText(fi.getAbsolutePath());
                                libraryField.setToolTipText(libraryField
                                        .getText());
                            }
                            break;
                        case JFileChooser.CANCEL_OPTION:
                            break;
                    }
                    dialog.removeAll();
                    dialog = null;
                }
            });

		JPanel northPanel = new JPanel();
		northPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(northPanel, STRINGS[106]);
		northPanel.setLayout(new MigLayout("",
				STRINGS[23], STRINGS[11]));

		// Placeholder text. validateInput later replaces it with the product name and version, or
		// turns it red.
		statusLabel = new JLabel(STRINGS[118]);
		JLabel mdi21 = new JLabel("");
		northPanel.add(mdi21,
				STRINGS[2]);
		mdi21.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[150], 24));
		mdi21.setHorizontalAlignment(SwingConstants.CENTER);
		mdi21.setFont(new Font(hoverColor, Font.PLAIN, 11));
		statusLabel.setFont(new Font(hoverColor, Font.BOLD, 11));

		northPanel.add(statusLabel, STRINGS[18]);

		JLabel mdi = new JLabel("");
		northPanel.add(mdi,
				STRINGS[35]);
		mdi.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[183], 14));
		mdi.setHorizontalAlignment(SwingConstants.CENTER);
		mdi.setFont(new Font(hoverColor, Font.PLAIN, 11));

		profileField = new JTextField("");

		northPanel.add(profileField,
				STRINGS[85]);
		// Read-only display next to the status label. validateInput colors it and sets its
		// tooltip.
		profileField.setEnabled(false);
		profileField.setEditable(false);
		profileField.setFont(new Font(hoverColor, Font.PLAIN, 11));
		profileField.setColumns(10);
		innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		profileField.setBorder(BorderFactory.createCompoundBorder(
				profileField.getBorder(), innerBorder));
		
		Config2 conf = App3.getInstance().getConfig();
		String msg = Messages.format(STRINGS[72], new Object[0]);
		// The picker is seeded with the settings location and the config root directory, then
		// disabled, so it only displays the path that loadSettings takes from the session catalog.
		locationPicker = new PathChooser(this, settings.getLocation(),
				conf.getRootDir(),
				msg, "",  
				STRINGS[114],
				true, true, false);
		
		northPanel.add(locationPicker, STRINGS[104]);

		Bindings.setEnabled(locationPicker, false);

		JPanel panel15 = new JPanel();
		panel15.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(panel15,
				STRINGS[130]);
		panel15.setLayout(new MigLayout("",
				STRINGS[108], STRINGS[6]));

		hintLabel = new JLabel("");
		panel15.add(hintLabel,
				STRINGS[116]);
		hintLabel.setFont(new Font(hoverColor, Font.PLAIN, 11));

		JLabel lblLokalerDatenspeicherort = new JLabel(
				Translator.translate(STRINGS[50]));

		panel15.add(lblLokalerDatenspeicherort,
				STRINGS[93]);
		lblLokalerDatenspeicherort.setFont(new Font(hoverColor, Font.PLAIN, 11));

		dataPathField = new JTextField();

		panel15.add(dataPathField,
				STRINGS[45]);

		dataPathField.setEditable(false);
		dataPathField.setToolTipText(Translator
				.translate(STRINGS[113]));
		dataPathField.setFont(new Font(hoverColor, Font.BOLD, 14));
		dataPathField.setColumns(10);

		JTextField pathStyleField = new JTextField();
		panel15.add(pathStyleField,
				STRINGS[62]);
		pathStyleField.setEditable(false);
		pathStyleField.setEnabled(false);
		pathStyleField.setColumns(10);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager
				.getBorder(STRINGS[121]), Translator
				.translate(STRINGS[86]), TitledBorder.LEADING,
				TitledBorder.TOP, null));
		panel.setLayout(new MigLayout(STRINGS[8],
				STRINGS[39], STRINGS[131]));

		// The option checkboxes are disabled, and loadSettings clears them. applySettings passes
		// their state to the app.
		optionACheckBox = new JCheckBox(Translator.translate(STRINGS[4]));
		optionACheckBox.setEnabled(false);
		optionACheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                markChanged();
            }
        });

		panel.add(optionACheckBox, STRINGS[178]);

		optionBCheckBox = new JCheckBox(Translator.translate(STRINGS[84]));
		optionBCheckBox.setEnabled(false);
		optionBCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                markChanged();
            }
        });
		optionBCheckBox.setSelected(false);
		panel.add(optionBCheckBox, STRINGS[81]);

		contentPanel.add(panel, STRINGS[148]);

		return contentPanel;
	}

	private Component createSharingTab(String hoverColor) {
		JPanel tabPanel = new JPanel();

		// Builds two bordered groups, one for the cache directory with the secondary options and
		// one for the export directory.
		tabPanel.setLayout(new MigLayout("",
				STRINGS[77], STRINGS[7]));

		JPanel cachePanel = new JPanel();
		cachePanel.setPreferredSize(new Dimension(503, 90));
		cachePanel.setBounds(3, 339, 581, 119);

		JLabel txl_settings = new JLabel(Translator
				.translate(STRINGS[96]));
		txl_settings.setOpaque(true); // make background visible
		Font font1 = txl_settings.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		txl_settings.setFont(font1);

		Border divider = new LabeledBorder(txl_settings, cachePanel,
				BorderFactory.createEtchedBorder());
		cachePanel.setBorder(divider);

		tabPanel.add(cachePanel, STRINGS[51]);

		cachePanel.setLayout(new MigLayout(STRINGS[3],
				STRINGS[166], STRINGS[10]));

		cacheLabel = new JLabel(Translator.translate(STRINGS[33]));
		cacheLabel.setToolTipText(STRINGS[174]);
		
		cacheLabel.setFont(new Font(hoverColor, Font.ITALIC, 11));

		cachePanel.add(cacheLabel,
				STRINGS[129]);

		cacheStatusLabel = new JLabel("");
		cacheStatusLabel.setIcon(IconLoader.load(STRINGS[167],
				STRINGS[155], 14));
		cacheStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cacheStatusLabel.setFont(new Font(hoverColor, Font.PLAIN, 11));

		cachePanel.add(cacheStatusLabel, STRINGS[75]);

		cacheField = new JTextField();
		// Typing in the cache field is passed to the dialog through this listener.
		cacheField.addKeyListener(new CachePathKeyListener(this));
		cacheField.setFont(new Font(hoverColor, Font.PLAIN, 11));

		cacheField.setColumns(10);
		Border innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		// Copies libraryField's border, so the General tab has to be built before this one, as the
		// constructor does.
		cacheField.setBorder(BorderFactory.createCompoundBorder(
				libraryField.getBorder(), innerBorder));

		cachePanel.add(
				cacheField,
				STRINGS[71]);

		JButton cacheSelectButton = new JButton("");
		cachePanel.add(cacheSelectButton,
				STRINGS[40]);

		cacheSelectButton.setMaximumSize(new Dimension(30, 30));
		cacheSelectButton.setIcon(IconLoader.load(STRINGS[37], STRINGS[16],
				24));
		// Disabled when the settings lock the cache directory.
		cacheSelectButton.setEnabled(!settings.isCacheDirLocked());
		cacheSelectButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Open popups are closed first. A null chooser result means cancel and changes
                    // nothing. A path that doesn't exist is replaced by its parent before it is
                    // shown and validated with cacheChanged set.
                    getContext().getApp().closePopups();
                    File dir = new File(cacheField.getText());
                    dir = DirectoryChooserWrapper.choose(FileMode.OPEN_ONE,
                            dir, new Messages(STRINGS[28]));
                    requestFocus();
                    if (dir != null) {
                        if (!dir.exists()) {
                            dir = dir.getParentFile();
                        }
                        cacheField.setText(dir.getAbsolutePath());
                        dirty = true;
                        cacheChanged = true;
                        validateInput();
                    }
                }
            });

		JPanel secondaryPanel = new JPanel();

		cachePanel.add(secondaryPanel,
				STRINGS[138]);
		secondaryPanel.setLayout(new MigLayout(STRINGS[8],
				STRINGS[161], STRINGS[14]));

		// Disabled. Its state comes from the settings in reloadFields and is written back
		// unchanged by applySettings.
		dbCheckBox = new JCheckBox(Translator.translate(STRINGS[30]));
		dbCheckBox.setEnabled(false);
		secondaryPanel.add(dbCheckBox,
				STRINGS[100]);

		pathLabel = new JLabel(Translator.translate(STRINGS[19]));
		secondaryPanel.add(pathLabel,
				STRINGS[133]);

		secondaryField = new JTextField();
		// Typing in the secondary field is passed to the dialog through the same deferred listener
		// as the workspace field.
		secondaryField.addKeyListener(new DeferredRefreshListener(this));
		secondaryPanel.add(secondaryField,
				STRINGS[135]);
		secondaryField.setColumns(10);

		JPanel exportPanel = new JPanel();
		exportPanel.setPreferredSize(new Dimension(503, 90));
		exportPanel.setBounds(3, 339, 581, 119);

		JLabel exportL = new JLabel(Translator.translate(STRINGS[112]));
		exportL.setOpaque(true); // make background visible
		Font f9 = exportL.getFont().deriveFont(Font.BOLD | Font.ITALIC);
		exportL.setFont(f9);

		Border divid = new LabeledBorder(exportL, exportPanel,
				BorderFactory.createEtchedBorder());
		exportPanel.setBorder(divid);

		tabPanel.add(exportPanel, STRINGS[78]);

		exportPanel
				.setLayout(new MigLayout(STRINGS[8],
						STRINGS[48],
						STRINGS[15]));

		exportLabel = new JLabel(Translator.translate(STRINGS[169]));
		exportLabel.setToolTipText(STRINGS[94]);
		exportLabel.setFont(new Font(hoverColor, Font.ITALIC, 11));

		exportPanel.add(exportLabel, STRINGS[151]);

		exportStatusLabel = new JLabel();
		exportStatusLabel.setIcon(IconLoader.load(STRINGS[37],
				STRINGS[183], 14));
		exportStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		exportPanel.add(exportStatusLabel,
				STRINGS[102]);

		exportField = new JTextField();
		// Typing in the export field is passed to the dialog through this listener.
		exportField.addKeyListener(new ExportKeyListener(this));
		exportField.setFont(new Font(hoverColor, Font.PLAIN, 11));

		exportField.setColumns(10);
		innerBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		exportField.setBorder(BorderFactory.createCompoundBorder(
				libraryField.getBorder(), innerBorder));

		exportPanel.add(exportField,
				STRINGS[62]);

		JButton exportButton = new JButton("");

		exportPanel.add(exportButton,
				STRINGS[123]);

		exportButton.setMaximumSize(new Dimension(30, 30));
		exportButton.setIcon(IconLoader.load(STRINGS[37], STRINGS[142],
				24));
		// Disabled when the settings lock the export directory.
		exportButton.setEnabled(!settings.isExportDirLocked());

		App2 bi = App2.getInstance();
		// The read-only source directory row appears only while a merge is active. Its text comes
		// from the migrator's source.
		if (bi.getActiveMerge() != null) {
			JLabel lblSourceDirectory = new JLabel(Translator.translate(STRINGS[49]));
			exportPanel.add(lblSourceDirectory,
					STRINGS[103]);

			sourceField = new JTextField();
			sourceField.setEditable(false);
			sourceField.setText(bi.getMigrator().getSource().getDirectory().toString());

			exportPanel
					.add(sourceField,
							STRINGS[173]);
			sourceField.setColumns(10);
		}

		exportButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Same flow as the cache button, but it sets exportChanged and revalidates
                    // after the chooser closes.
                    getContext().getApp().closePopups();
                    File dir = new File(exportField.getText());
                    dir = DirectoryChooserWrapper.choose(FileMode.OPEN_ONE,
                            dir, new Messages(STRINGS[83]));
                    requestFocus();
                    if (dir != null) {
                    	if (!dir.exists()) {
                    		dir = dir.getParentFile();
                    	}
                        exportField.setText(dir.getAbsolutePath());
                    }
                    dirty = true;
                    exportChanged = true;
                    validateInput();
                }
            });

		return tabPanel;
	}

	private Component createInterfaceTab(String hoverColor) {
		JPanel tabPanel = new JPanel();

		tabPanel.setLayout(new MigLayout("",
				STRINGS[38], STRINGS[97]));

		// Builds the appearance section first, then addOptions adds the language section and the
		// remember checkbox below it.
		this.populateSharingTab(tabPanel, hoverColor);
		
		this.addOptions(tabPanel);

		return tabPanel;
	}

	/**
	 * Adds the language section and the remember checkbox.
	 * @param parent host panel
	 */
	protected void addOptions(JPanel parent) {
		// The order matters: addRememberCheckBox adds its box to languagePanel, which
		// addLanguageSection creates.
		this.addLanguageSection(parent);
		this.addRememberCheckBox();
	}

	/**
	 * Adds the language section panel.
	 * @param parent host panel
	 */
	protected void addLanguageSection(JPanel parent) {
		languagePanel = new JPanel();
		parent.add(languagePanel, STRINGS[160]);
		languagePanel.setLayout(
				new MigLayout("", STRINGS[124], 
						STRINGS[181]));
		Border chap1 = Bindings.titledBorder(STRINGS[90]);
		languagePanel.setBorder(chap1);
	}

	/**
	 * Adds mode selection radio buttons.
	 */
	protected void addModeRadios() {
		// The button group keeps exactly one of the three radios selected.
		ButtonGroup selections = new ButtonGroup();

		compactRadio = new JRadioButton(Translator.translate(STRINGS[12]));
		sectionPanel.add(compactRadio, STRINGS[179]);

		normalRadio = new JRadioButton(Translator.translate(STRINGS[186]));
		sectionPanel.add(normalRadio, STRINGS[0]);

		fullRadio = new JRadioButton(Translator.translate(STRINGS[5]));
		sectionPanel.add(fullRadio, STRINGS[95]);

		selections.add(compactRadio);
		selections.add(normalRadio);
		selections.add(fullRadio);

		compactRadio.addActionListener(this::onModeChanged);
		normalRadio.addActionListener(this::onModeChanged);
		fullRadio.addActionListener(this::onModeChanged);

		// Runs after the listeners are attached, but setSelected fires no ActionEvent, so the
		// initial selection neither marks the dialog dirty nor changes the size.
		selectMode();
	}

	/**
	 * Selects the current layout mode in the radio buttons.
	 */
	protected void selectMode() {
		// Maps the context display size to a radio: 16 selects compact, 48 selects full, and every
		// other value, for example 32 or 24, selects normal.
		if (context.getDisplaySize() == 16) {
			compactRadio.setSelected(true);
		} else if (context.getDisplaySize() == 48) {
			fullRadio.setSelected(true);
		} else {
			normalRadio.setSelected(true);
		}
	}

	/**
	 * Adds the locked state checkbox.
	 */
	protected void addLockedCheckBox() {
		// Shown selected and disabled, so the user can't change it. It is a display only.
		lockedCheckBox = new JCheckBox(Translator.translate(STRINGS[79]));
		lockedCheckBox.setEnabled(false);
		lockedCheckBox.setSelected(true);
		sectionPanel.add(lockedCheckBox, STRINGS[175]);
	}

	/**
	 * Adds the tooltip toggle checkbox.
	 */
	protected void addTooltipCheckBox() {
		JCheckBox tfCheckBox = new JCheckBox(Translator.translate(STRINGS[56]));
		JCheckBox checkbox = tfCheckBox;
		// The listener switches the shared ToolTipManager, so tooltips change at once in every
		// window of the application. The following setSelected(true) fires no action and doesn't
		// mark the dialog dirty.
		checkbox.addActionListener(this.tooltipListener(checkbox));
		checkbox.setSelected(true);
		sectionPanel.add(tfCheckBox,
				STRINGS[185]);
	}

	/**
	 * Adds the hint label.
	 */
	protected void addHintLabel() {
		radioLabel = new JLabel(Translator.translate(STRINGS[20]));
		sectionPanel.add(radioLabel, STRINGS[171]);
	}

	/**
	 * Adds the remember checkbox.
	 */
	protected void addRememberCheckBox() {
		rememberCheckBox = new JCheckBox(Translator.translate(STRINGS[152]));
		rememberCheckBox.addActionListener(this.rememberListener());
		// Starts from the stored default. showAdvanced is synced here and by the listener, and
		// closeDialog saves it.
		rememberCheckBox.setSelected(Defaults.getInstance().isRememberView());
		showAdvanced = rememberCheckBox.isSelected();
		languagePanel.add(rememberCheckBox, STRINGS[137]);
	}

	/**
	 * Builds the listener that tracks the remember checkbox.
	 * @return action listener instance
	 */
	private ActionListener rememberListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Re-reads the checkbox on each click so showAdvanced always matches what
				// closeDialog will save.
				showAdvanced = rememberCheckBox.isSelected();
				markChanged();
			}
		};
	}

	/**
	 * Builds the listener that toggles tooltips based on the checkbox.
	 * @param checkbox source checkbox
	 * @return action listener instance
	 */
	protected ActionListener tooltipListener(JCheckBox checkbox) {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				markChanged();
				// The shared tooltip manager follows the checkbox state after each click.
				ToolTipManager.sharedInstance()
                    .setEnabled(checkbox.isSelected());
			}
		};
	}

	/**
	 * Populates the interface tab with language and theme options.
	 * @param panel target panel
	 * @param hoverColor font family name
	 */
	protected void populateSharingTab(JPanel panel, String hoverColor) {
		// sectionPanel must be created first, because every later step adds its component to it.
		this.addSectionPanel(panel);
		this.addSectionLabel();
		this.addLanguageSelector();
		this.addTooltipCheckBox();
		this.addLockedCheckBox();
		this.addListSection(hoverColor);
		this.addHintLabel();
		this.addModeRadios();
	}

	/**
	 * Adds the section panel for the language and theme options.
	 * @param panel host panel
	 */
	protected void addSectionPanel(JPanel panel) {
		sectionPanel = new JPanel();
		panel.add(sectionPanel, STRINGS[25]);
		sectionPanel.setLayout(new MigLayout("", STRINGS[69], STRINGS[163]));
		Border divider = Bindings.titledBorder(STRINGS[57]);
		sectionPanel.setBorder(divider);
	}

	/**
	 * Adds the section label.
	 */
	protected void addSectionLabel() {
		JLabel sectionLabel = new JLabel(Translator.translate(STRINGS[153]));
		sectionPanel.add(sectionLabel, STRINGS[22]);
	}

	/**
	 * Adds the language selector component.
	 */
	protected void addLanguageSelector() {
		languageSelector = new LanguageSelector();
		languageSelector.addActionListener(languageListener());
		sectionPanel.add(languageSelector, STRINGS[105]);
	}

	/**
	 * Builds the listener that reacts to language changes.
	 * @return action listener instance
	 */
	protected ActionListener languageListener() {

		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignores selector changes fired during construction, before `ready` is set.
				if (!ready) {
					return;
				}

				// Apply the selected language to the translator and notify listeners
				String language = languageSelector.getSelectedLanguage();
				selectedPath = language;
				// The locale is built from the language code alone. Publishing it on LocaleBus
				// notifies the registered listeners, including the one this dialog registered in
				// its constructor.
				Locale locale = new Locale.Builder().setLanguage(language).build();
				Translator.setLocale(locale);
				LocaleBus.publish(locale);

                JOptionPane.showMessageDialog(ConfigDialog.this,
                        Translator.translate(STRINGS[92]),
                        Translator.translate(STRINGS[115]),
                        JOptionPane.INFORMATION_MESSAGE);
                // Marks the change after the info message. closeDialog later stores selectedPath
                // if it differs from defaultPath.
                markChanged();

				applyLanguage();         
			}
		};
	}

	/**
	 * Adds the list section containing theme selections.
	 * @param hoverColor font family name
	 */
	protected void addListSection(String hoverColor) {
		this.addListLabel();
		this.addSectionList(hoverColor);
	}

	/**
	 * Adds the theme selection list.
	 * @param hoverColor font family name
	 */
	protected void addSectionList(String hoverColor) {
		// Index 0 is selected before the listener is attached, so the initial selection doesn't
		// mark the dialog dirty, and it matches the starting lastSelectedIndex.
		sectionList = new JList<>(ThemeManager.themeClassNames);
		sectionList.setFont(new Font(hoverColor, Font.PLAIN, 12));
		sectionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		sectionList.setSelectedIndex(0);
		sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sectionListener = createSectionListener();
		sectionList.addListSelectionListener(sectionListener);
		sectionPanel.add(sectionList, STRINGS[91]);
	}

	/**
	 * Adds the list label.
	 */
	protected void addListLabel() {
		JLabel listLabel = new JLabel(Translator.translate(STRINGS[88]));
		sectionPanel.add(listLabel, STRINGS[156]);
	}

	/**
	 * Creates the selection listener for theme switching.
	 * @return selection listener
	 */
	protected ListSelectionListener createSectionListener() {
		return new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
					// Skips intermediate events while the user is still dragging, so the theme is
					// applied once per final choice.
					if (event.getValueIsAdjusting()) {
						return;
					}
					if (!updating) {
						dirty = true;
					}

					// Reselecting the current theme is ignored. A cleared selection is put back to
					// lastSelectedIndex, so the list never stays without a theme.
					if (sectionList.getSelectedIndex() != -1) {
						if (lastSelectedIndex == sectionList.getSelectedIndex()) {
							return;
						}

						markChanged();

						lastSelectedIndex = sectionList.getSelectedIndex();

						// The theme is applied later on the event thread, so this listener returns
						// before the component trees are rebuilt. Example: the current index is 0
						// and the user picks 3, so the dialog is marked changed, the index becomes
						// 3, and refreshUi applies theme 3.
						SwingUtilities.invokeLater(ConfigDialog.this::refreshUi);
					} else {
						sectionList.setSelectedIndex(lastSelectedIndex);
					}
				}
			};
	}

	private JButton createButtonBar(String hoverColor) {
		JButton applyButton;
		JPanel buttonBarPanel = new JPanel();
		buttonBarPanel.setBorder(null);
		buttonBarPanel.setBounds(0, 513, 589, 37);

		applyButton = new JButton(Translator.translate(STRINGS[1]));
		applyButton.setIcon(IconLoader.load(STRINGS[37], STRINGS[183], 24));
		applyButton.setFont(new Font(hoverColor, Font.BOLD, 11));
		applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Apply goes straight to closeDialog(true) without the confirmation prompt.
					ConfigDialog.this.closeDialog(true);
				}
			});

		JButton cancelButton = new JButton(Translator.translate(STRINGS[134]));
		cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Cancel takes the same path as Escape: a prompt only when there are unsaved
                // changes.
                ConfigDialog.this.requestClose();
            }
        });

		buttonBarPanel.setLayout(new MigLayout("",
				STRINGS[184], STRINGS[158]));

		cancelButton.setIcon(IconLoader.load(STRINGS[37], STRINGS[98], 24));
		cancelButton.setActionCommand(STRINGS[29]);

		buttonBarPanel.add(cancelButton, STRINGS[130]);
		applyButton.setActionCommand(STRINGS[59]);

		buttonBarPanel.add(applyButton, STRINGS[70]);
		// Makes Enter trigger Apply anywhere in the dialog.
		this.getRootPane().setDefaultButton(applyButton);
		
		getContentPane().add(buttonBarPanel, STRINGS[106]);
		return applyButton;
	}

	private JPanel createSystemTab() {
		JPanel systemPanel = new JPanel();
		
		systemPanel.setBorder(new TitledBorder(
				UIManager.getBorder(STRINGS[132]), 
				Translator.translate(STRINGS[42]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		
		// Filled with disabled, empty fields and one selected radio, plus a diagnostics panel.
		// None of them are read back by applySettings.
		systemPanel.setLayout(
				new LayoutBuilder().columns(STRINGS[164]).rows(STRINGS[74]).build());

		JRadioButton javaAdapter = new JRadioButton(Translator.translate(STRINGS[182]));
		javaAdapter.setSelected(true);
		systemPanel.add(javaAdapter, STRINGS[119]);

		JRadioButton otherAdapter = new JRadioButton(Translator.translate(STRINGS[109]));
		otherAdapter.setEnabled(false);
		systemPanel.add(otherAdapter, STRINGS[82]);

		JLabel queueLabel = new JLabel(
				Translator.translate(STRINGS[143]));
		systemPanel.add(queueLabel, STRINGS[76]);

		JLabel frequencyLabel = new JLabel(STRINGS[24]);
		systemPanel.add(frequencyLabel, STRINGS[110]);

		JTextField frequencyField = new JTextField();
		frequencyField.setEnabled(false);
		frequencyField.setText("");
		frequencyField.setHorizontalAlignment(SwingConstants.RIGHT);
		frequencyField.setColumns(10);

		systemPanel.add(frequencyField,
				STRINGS[101]);

		JLabel sizeLabel = new JLabel(STRINGS[120]);
		systemPanel.add(sizeLabel, STRINGS[13]);

		JTextField sizeField = new JTextField();
		sizeField.setEnabled(false);
		sizeField.setText("");
		sizeField.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeField.setColumns(10);

		systemPanel.add(sizeField,
				STRINGS[117]);

		JLabel queueLabel2 = new JLabel(STRINGS[46]);
		systemPanel.add(queueLabel2, STRINGS[107]);

		JTextField maxField = new JTextField();
		maxField.setEnabled(false);
		maxField.setText("");
		maxField.setHorizontalAlignment(SwingConstants.RIGHT);
		maxField.setColumns(10);

		systemPanel.add(maxField,
				STRINGS[122]);

		JCheckBox identifierCheckBox = new JCheckBox(Translator.translate(STRINGS[54]));
		identifierCheckBox.setEnabled(false);
		systemPanel.add(identifierCheckBox, STRINGS[73]);

		SystemPanel systemDiagnostics = new SystemPanel();
		systemPanel.add(systemDiagnostics, STRINGS[165]);

		return systemPanel;
	}

	/**
	 * Updates the mode and theme when the user selects a mode radio button.
	 * @param e action event
	 */
	public void onModeChanged(ActionEvent e) {
		// Each radio maps to a size: full 48, compact 16, normal 32. If the context already has
		// that size the method returns, so reselecting neither redraws nor marks the dialog dirty.
		if (fullRadio.isSelected()) {
			if (context.getDisplaySize() == 48) {
				return;
			}
			context.setDisplaySize(48);
		} else if (compactRadio.isSelected()) {
			if (context.getDisplaySize() == 16) {
				return;
			}
			context.setDisplaySize(16);
		} else {
			if (context.getDisplaySize() == 32) {
				return;
			}
			context.setDisplaySize(32);
		}		
	
		// Stores the new size and updates appearance and layout.
		AppContext.storeDisplaySize(context.getDisplaySize());
		this.context.updateAppearance();
		context.updateLayout();
		String theme = ThemeManager.getThemeName();
	
		// Switches to the theme at display index 8 and then back to the current one, so the
		// current theme is applied again after the size change.
		ThemeManager.setTheme(ThemeManager.themeDisplayNames[8]);
		ThemeManager.setTheme(theme);
	
		context.refreshView();
		SwingUtilities.updateComponentTreeUI(context.getFrame());
		
		markChanged();
	}

	@Override
	public void dispose() {
		// Unregisters from the app before the window resources are released.
		this.context.getApp().unregisterDialog(this);
		super.dispose();
	}

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
			// Registration happens before super.setVisible(true), which blocks for a modal dialog
			// until it closes. Hiding unregisters it.
			this.context.getApp().registerDialog(this);
		} else {
			this.context.getApp().unregisterDialog(this);
		}
        super.setVisible(visible);
    }

    /**
     * Marks the dialog as dirty and enables the apply button.
     */
	public void markChanged() {
		// Changes made while fields are being filled programmatically are ignored.
		if (updating) {
			return;
		}
		dirty = true;
		// The null check covers calls made before createButtonBar has set the button.
		if (applyButton != null) {
			applyButton.setEnabled(true);
		}
	}

    /**
     * Loads current configuration values into dialog components.
     */
	public void loadSettings() {
		// Sets `updating` so that listeners fired by the setText and setSelected calls below don't
		// mark the dialog dirty. reloadFields, called at the end even after an error, clears it
		// again.
		updating = true;
		try {
			Config2 appConfig = App3.getInstance().getConfig();

			dirty = false;
			cacheChanged = false;
			dirChanged = false;
			applyButton.setEnabled(false);
			// defaultPath is captured only on the first load. Later loads keep it until
			// applySettings refreshes it.
			if (defaultPath.isEmpty()) {
				defaultPath = AppContext.getLanguage();
			}
			selectedPath = defaultPath;

			workspaceField.setText(
					settings.getWorkspaceDir(appConfig));
			workspaceField.setToolTipText(workspaceField.getText());
			enabledCheckBox.setSelected(settings.isWorkspaceEnabled());

			libraryField.setText(
					settings.getLibraryDir(appConfig).toString());
			libraryField.setToolTipText(libraryField.getText());
			Catalog catalog = Session.getCatalog();
			locationPicker.setPath(catalog.getLocation().toString());

			String secondary = settings.getSecondaryValue();
			// An empty secondary value falls back to the data path.
			if (secondary.isEmpty()) {
				secondary = settings.getDataPath();
			}
			secondaryField.setText(secondary);

            optionACheckBox.setSelected(false);
            optionBCheckBox.setSelected(false);
		} catch (Exception e1) {
			Log.logger.error(Log.stackTrace(e1));
		}

		reloadFields();

	}

	@SneakyThrows
	private boolean applySettings() {
		// Nothing is written unless every tab validator succeeds.
		if (!validateAll()) {
			return false;
		}

		String invalidLabel = Messages.format(STRINGS[32], new Object[0]);

		// Collects one message per failed directory. Any non-empty text ends in an error dialog
		// and a false result, which keeps the dialog open.
		String statusText = "";

		// Missing workspace and library directories are created before their paths are stored.
		File xp = new File(workspaceField.getText());

		if (!xp.exists()) {
			try {
				xp.mkdirs();
			} catch (Exception fe) {
				statusText += "\n" + invalidLabel
						+ xp.getAbsolutePath();
				Log.logger.error(statusText);
			}
		}

		File pathTmp = new File(libraryField.getText());
		if (!pathTmp.exists()) {
			try {
				pathTmp.mkdirs();
			} catch (Exception fE) {
				statusText += "\n" + invalidLabel
				+ pathTmp.getAbsolutePath();
				Log.logger.error(statusText);
			}
		}
		
		if (!pathTmp.exists()) {
			try {
				pathTmp.mkdirs();
			} catch (Exception fE) {
				statusText += "\n" + invalidLabel
				+ pathTmp.getAbsolutePath();
				Log.logger.error(statusText);
			}
		}

		settings.setWorkspaceDir(workspaceField.getText());
		settings.setWorkspaceEnabled(String.valueOf(enabledCheckBox.isSelected()));

		// The library directory is stored only when it isn't locked. The same rule holds for the
		// secondary value below.
		if (!settings.isLibraryDirLocked()) {
			settings.setLibraryDir(libraryField.getText());
		}

		// The cache path counts as changed only if it differs ignoring case: for example C:\Cache
		// against c:\cache is treated as unchanged. A new cache directory is created if missing
		// before it is stored.
		if (!cacheField.getText()
				.equalsIgnoreCase(settings.getCacheDir().toString())) {
			File tmpCacheAPI = new File(cacheField.getText());

			if (!tmpCacheAPI.exists()) {
				try {
					tmpCacheAPI.mkdirs();
					settings.setCacheDir(cacheField.getText());
				} catch (Exception fE) {
					statusText += "\n" + invalidLabel + "\n"
							+ tmpCacheAPI.getAbsolutePath();

					Log.logger.error(statusText);
				}
			} else {
				settings.setCacheDir(cacheField.getText());
			}
		}
		
		settings.setDbEnabled(String.valueOf(dbCheckBox.isSelected()));
		if (!settings.isSecondaryLocked()) {
			settings.setSecondaryValue(secondaryField.getText());
		}

		// A changed export path must already exist. Otherwise an error line is added and the
		// stored export directory stays as it was.
		if (!exportField.getText()
				.equalsIgnoreCase(settings.getExportDir().toString())) {
			File exTmpAPI = new File(exportField.getText());
			if (!exTmpAPI.exists()) {
				statusText += "\n"
						+ Messages.format(STRINGS[9], new Object[0]) + "\n" + exTmpAPI.getAbsolutePath();
				Log.logger.error(statusText);
			} else {
				settings.setExportDir(exportField.getText());
			}
		}

		App app = this.getContext().getApp();

		app.setFirstOption(optionACheckBox.isSelected());
		app.setSecondOption(optionBCheckBox.isSelected());

		// Refreshes the baseline language after applying.
		defaultPath = AppContext.getLanguage();

		if (statusText.isEmpty()) {
			return true;
		}
		JOptionPane
				.showMessageDialog(this, statusText, STRINGS[136],
						JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private void closeDialog(boolean legit) {
		// If applying fails, the dialog stays open and closing the window is ignored until the
		// user acts again.
		if (legit) {
			if (!applySettings()) {
        		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				return;
			}

			// The language is stored only when it differs from the baseline captured at load.
			if (!selectedPath.equals(defaultPath)) {
				AppContext.setLanguage(selectedPath);
			}

			if (savedLocale != null) {
				settings.setThemeName(savedLocale);
			}

			AppContext.getPreferences().setRememberView(showAdvanced);

			Defaults.putCalibration(Calibration.getCalibration());
			Defaults.putFactor((int) Calibration.getFactor());
			Defaults.putOrientation(Orientation.getOrientation());
			Defaults.putSize(context.primarySize);
			Defaults.putExtraSize(context.extraSize);
			Defaults.putCalibration(context.calibration);
			Defaults.putOrientation(context.orientation);
			Defaults.putSize(context.secondarySize);

			Config2 appConfig = App3.getInstance().getConfig();
			File fill3d = settings.getExportDir().toFile();

			App2 bi = App2.getInstance();

			pendingMigration = null;

			if (bi != null) {
				pendingMigration = bi.getMigrator();
			}

			// A migrator, if present, imports from the export directory now in the settings. Only
			// on a SUCCESS result does it migrate into the export directory captured when the
			// dialog opened.
			if (pendingMigration != null
					&& pendingMigration.importFrom(fill3d) == ImportResult.SUCCESS) {
				pendingMigration.migrateTo(rootPath);
			}

			// The settings are saved first and then applied to the app configuration.
			settings.save();
			settings.applyTo(appConfig);
		} else {
			// The discard path restores the context's state and refills the fields from the
			// settings.
			context.restoreState();
			loadSettings();
		}

		// Cleared before dispose so nothing treats the closed dialog as having unsaved edits.
		dirty = false;
		dispose();
	}

	/**
	 * Closes the dialog; when there are unsaved changes the user is asked
	 * whether to apply them, discard them or keep the dialog open.
	 */
    final void requestClose() {
		// Without unsaved edits the answer stays NO_OPTION, so the dialog closes through the
		// discard path with no prompt.
		int answer = JOptionPane.NO_OPTION;
		if (dirty) {
		    answer = JOptionPane.showConfirmDialog(
		    		this, Translator
		                .translate(STRINGS[27]),
		                Translator.translate(STRINGS[47]),
		                JOptionPane.YES_NO_CANCEL_OPTION);
		}
	    switch (answer) {
	        // OK_OPTION has the same value as YES_OPTION, so Yes applies. Closing the prompt
	        // window returns CLOSED_OPTION, which matches no case and leaves the dialog open.
	        case JOptionPane.OK_OPTION: 
	        	closeDialog(true);
	        	break;
	        case JOptionPane.CANCEL_OPTION:
	        	// Cancel keeps the dialog open and makes the window close button do nothing.
	        	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	        	return;
	        case JOptionPane.NO_OPTION: 
	        	closeDialog(false);
	        	break;
	    }
    }

    /**
     * Applies the selected theme and refreshes all displayable windows.
     */
	public void refreshUi() {
		try {
			// Switches to the theme at display index 8 and then to the selected list index, then
			// records the resulting theme name for closeDialog to save.
			ThemeManager.setTheme(ThemeManager.themeDisplayNames[8]);
			ThemeManager.applyThemeAt(lastSelectedIndex);
			savedLocale = ThemeManager.getThemeName();
			context.updateAppearance();
			context.updateLayout();
			context.refreshView();
			SwingUtilities.updateComponentTreeUI(context.getFrame());

			// Rebuilds the UI of every displayable window, not only the main frame, so open
			// dialogs pick up the new theme. pack then resizes this dialog to fit.
			for (Window w : Window.getWindows()) {
				if (w.isDisplayable()) {
					SwingUtilities.updateComponentTreeUI(w);
				}
			}
			this.pack();
			this.markChanged();
		} catch (Exception e) {
			// Failures while switching themes are logged only at debug level, and the dialog stays
			// open.
			Log.logger.debug(Log.stackTrace(e));
		}

	}

    /**
     * Scrolls the given list so the lead selection is visible.
     * @param list the list to align
     */
	public void scrollToLead(JList<?> list) {
		int index = list.getLeadSelectionIndex();
		// getCellBounds returns null for an invalid lead index such as -1, and the list is then
		// not scrolled.
		Rectangle cellBounds = list.getCellBounds(index, index);
		if (cellBounds != null) {
			list.scrollRectToVisible(cellBounds);
		}
	}

	@Override
    public void onRefresh(ChangeEvent3 cvt) {
		// Every refresh event marks the dialog dirty and revalidates, whatever the event holds.
		dirty = true;
		validateInput();
	}
	
	private void reloadFields() {
		// Title and hint are translated on each call, so calling again after a locale change
		// refreshes them.
		this.setTitle(Translator.translate(STRINGS[65]));
		hintLabel.setText(Translator.translate(STRINGS[176]));
		Config2 appConfig = App3.getInstance().getConfig();
		dataPathField.setText(settings.getDataPath());
		storageField.setText(settings.getStorageDir(appConfig, false).toString());
		workspaceField.setText(settings.getWorkspaceDir(appConfig));
		enabledCheckBox.setSelected(settings.isWorkspaceEnabled());

		libraryField.setText(settings.getLibraryDir(appConfig).toString());
		// Each lock flag in the settings disables its field, so locked values are shown but can't
		// be edited.
		libraryField.setEnabled(!settings.isLibraryDirLocked());
		cacheField.setText(settings.getCacheDir().toString());
		cacheField.setEnabled(!settings.isCacheDirLocked());
		cacheField.setToolTipText(cacheField.getText());
		dbCheckBox.setSelected(settings.isDbEnabled());
		secondaryField.setText(settings.getSecondaryValue());
		secondaryField.setEnabled(!settings.isSecondaryLocked());
		exportField.setText(settings.getExportDir().toString());
		exportField.setEnabled(!settings.isExportDirLocked());
		exportField.setToolTipText(exportField.getText());
		
		// Clears the guard set by loadSettings before validating, so validateInput runs its full
		// checks once `ready` is true.
		this.updating = false;
		this.validateInput();
		
	}
	
	private void applyLanguage() {
		
		String languageCode;
		// Sets `updating` so that markChanged ignores the change fired by setting the selector.
		// validateInput then only recomputes Apply.
		this.updating = true;
		
		languageCode = Translator.getLocale().getLanguage();
	
		// An empty language code from the translator's locale falls back to a default table entry.
		if (languageCode.equals("")) {
			languageCode = STRINGS[66];
		}
	
		languageSelector.setSelectedLanguage(languageCode);
		this.validateInput();
		
		this.updating = false;
	}
	
    /**
     * Shows this dialog and brings it to the front.
     */
	public void showDialog() {
		// setVisible registers the dialog with the app and, because the dialog is modal, blocks
		// until it is hidden.
		this.setVisible(true);
		this.toFront();
	}

	@Override
	public boolean handleKey(KeyEvent evt) {		
		// Returns true for every key event without inspecting it.
		return true;
	}


}
