/*
 * Shows a modal dialog that asks the user either to type a key or to query a server, with the mode
 * picked from a combo box of KeyMode values. The constructor runs setupWindow, buildLayout and
 * updateVisibility in that order, because updateVisibility needs the panels, the combo and the OK
 * button that the build methods create. Every label, layout constraint, font and icon name is read
 * by index from stringTable, which the static initializer fills before any instance exists.
 * Picking a mode reruns updateVisibility to show the matching panel. The OK and Cancel buttons,
 * Enter and Escape end in confirm or cancel, which hide the dialog and leave the outcome in
 * getResult and getEnteredKey.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ServerKeyDialog extends JDialog {
	
	
	private static final long serialVersionUID = 1L;
	private static final String fallbackText;
	/* decoded string constants */
	private static final String[] stringTable;
	/* fields for data */
	JTextField keyField;
	private JTextField serverField;
	private JTextField portField;
	
	/* values to determine what to do */
	private KeyMode mode = null;
	/**
	 * Outcome code read by getResult: confirm stores 0 and cancel stores 2. Starting at 2 means a
	 * dialog hidden by any other route reads the same as a cancel.
	 */
	private int result = 2;
	/**
	 * Receives the key field's text only after a confirm in ENTER_KEY mode; otherwise it keeps its
	 * previous value.
	 */
	private String enteredKey = "";
	
	/* panels */
	private JPanel mainPanel;
	private JPanel modePanel;
	private JPanel enterKeyPanel;
	private JPanel queryServerPanel;
	private JPanel buttonPanel;
	private HeaderPanel headerPanel;
	
	/* used to handle escape-key */
	ActionListener escapeListener = event -> {
		cancel();
	};

	/* layout/button related components */
	private JComboBox<KeyMode> modeCombo;
	JButton okButton;

	/* decodes the packed string constants into stringTable */
	static {
		// The table has 59 slots, each preset so that a slot never written still yields a non-null
		// String.
		String[] table = new String[59];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\t';
		int position = -1;
		// Each pass cuts a chunk from the packed text, rewrites its characters in place, interns
		// the result into the next table slot, and then reads the following chunk's length from
		// the character that comes right after it.
		outer: while (packedLength > 0) {
			int key = 19;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int bufferKey = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = bufferKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String decoded = new String(buffer).intern();
							int remaining = limit;
							// The first packed text is read with key 19. Once it is used up, the
							// default branch swaps in a second packed text, and later chunks use
							// key 88 with pass 0, where running out of text leaves the outer loop.
							switch (currentPass) {
								case 0:
									table[count++] = decoded;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									break outer;
								default:
									table[count++] = decoded;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '-';
									position = -1;
									break;
							}
							key = 88;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mixKey = bufferKey;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = slot;
						int currentKey = mixKey;
						char original = target[slot];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 101;
								break;
							case 1:
								mask = 35;
								break;
							case 2:
								mask = 52;
								break;
							case 3:
								mask = 99;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 50;
								break;
							default:
								mask = 56;
								break;
						}
						// Each character is XORed with the pass key combined with one of seven
						// masks chosen by its index modulo 7, so the mask pattern repeats every
						// seven characters.
						targetChars[targetIndex] = (char) (original ^ (currentKey ^ mask));
						index++;
						if (bufferKey != 0) {
							decoding = 1;
							break;
						}
						mixKey = bufferKey;
						target = buffer;
						slot = bufferKey;
					}
				}
			}
		}
		stringTable = table;
		// Runs after stringTable is assigned, since statements in a static block execute in
		// textual order.
		fallbackText = ServerKeyDialog.stringTable[31];
	}
	
	/**
	 * Returns 0 after confirm, and 2 after cancel or when neither has run.
	 */
	public int getResult() {
		return result;
	}
	
	public String getEnteredKey() {
		return enteredKey;
	}

	public ServerKeyDialog(Window owner) {
		// APPLICATION_MODAL blocks input to the application's other windows, and the caller's
		// setVisible(true) returns only once the dialog is hidden, so getResult can be read right
		// after it.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		setupWindow(owner);
		
		buildLayout();
		
		updateVisibility();
	}

	private void setupWindow(Window owner) {
		/* locked size */
		setResizable(false);
		/* allow escape-key to cancel */
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds focus.
		rootPane.registerKeyboardAction(escapeListener, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
		/* application window icon */
		BufferedImage image = IconLoader.loadImage(stringTable[11]);
		// When the loader returns null, no icon is set and the window keeps its default icon.
		if (image != null) setIconImage(image);
		/* listener for window events */
		addWindowListener(new DialogCloseListener(this));
		/* title, size, layout and header-panel*/
		setTitle(Messages.get(stringTable[18]));
		setSize(509, 339);
		// The MigLayout arguments are layout, column and row constraints, in that order.
		getContentPane().setLayout(new MigLayout("", stringTable[45], stringTable[38]));
		headerPanel = new HeaderPanel();
		getContentPane().add(headerPanel, stringTable[9]);
		setLocationRelativeTo(owner);
		pack();	
	}

	private void buildLayout() {
		mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(mainPanel, stringTable[58]);
		mainPanel.setLayout(new MigLayout("", stringTable[6], stringTable[49]));
		
		buildModePanel();
		
		buildButtonPanel();
		
		getContentPane().add(buttonPanel, stringTable[52]);
		
		// Makes Enter activate OK, but only while the button is enabled.
		getRootPane().setDefaultButton(okButton);
	}

	private void buildModePanel() {
		modePanel = new JPanel();
		mainPanel.add(modePanel, stringTable[36]);
		modePanel.setLayout(new MigLayout(stringTable[28], stringTable[8], stringTable[3]));
		JLabel modeLabel = new JLabel(Messages.get(stringTable[21]));
		modePanel.add(modeLabel, stringTable[22]);
		modeCombo = new JComboBox<>();
		// Every selection change stores the new mode and reruns updateVisibility, so the visible
		// panel follows the combo.
		modeCombo.addActionListener(event -> {
			mode = (KeyMode)modeCombo.getSelectedItem();
			updateVisibility();
		});
		// The model holds every KeyMode constant in declaration order. DefaultComboBoxModel
		// selects the first one, which updateVisibility picks up while mode is still null.
		modeCombo.setModel(new DefaultComboBoxModel<>(KeyMode.values()));
		modePanel.add(modeCombo, stringTable[53]);
		
		buildEnterKeyPanel();
		// The enter-key panel and the query panel both sit in mainPanel, and updateVisibility
		// shows at most one of them at a time.
		mainPanel.add(enterKeyPanel, stringTable[10]);
		
		buildQueryServerPanel();
		mainPanel.add(queryServerPanel, stringTable[43]);
		
	}

	private void buildEnterKeyPanel() {
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", stringTable[14], stringTable[20]));
		JLabel labelEnterKey = new JLabel(Messages.get(stringTable[37]));
		enterKeyPanel.add(labelEnterKey, stringTable[13]);
		keyField = new JTextField();
		// Both listeners are handed the dialog itself rather than the field.
		keyField.addFocusListener(new FieldSelectListener(this));
		keyField.getDocument().addDocumentListener(new KeyFieldListener(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(stringTable[5]);
		keyField.setFont(new Font(stringTable[15], Font.PLAIN, 11));
		enterKeyPanel.add(keyField, stringTable[34]);
		keyField.setColumns(10);
	}

	private void buildQueryServerPanel() {
		queryServerPanel = new JPanel();
		queryServerPanel.setLayout(new MigLayout("", stringTable[2], stringTable[7]));
		JLabel labelQueryServer = new JLabel(Messages.get(stringTable[54]));
		queryServerPanel.add(labelQueryServer, stringTable[48]);
		serverField = new JTextField();
		queryServerPanel.add(serverField, stringTable[40]);
		serverField.setColumns(10);
		JLabel labelPort = new JLabel(stringTable[41]);
		queryServerPanel.add(labelPort, stringTable[24]);
		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(stringTable[19]);
		portField.setColumns(10);
		queryServerPanel.add(portField, stringTable[33]);
		JLabel labelServerTypeInfo = new JLabel(Messages.get(stringTable[55]));
		queryServerPanel.add(labelServerTypeInfo, stringTable[56]);
		JLabel labelServerType = new JLabel(Messages.get(stringTable[47]));
		queryServerPanel.add(labelServerType, stringTable[23]);
		JComboBox<String> serverTypeCombo = new JComboBox<>();
		queryServerPanel.add(serverTypeCombo, stringTable[30]);
		JLabel labelVersion = new JLabel(Messages.get(stringTable[57]));
		queryServerPanel.add(labelVersion, stringTable[17]);
		JComboBox<String> minecraftVersionCombo = new JComboBox<>();
		queryServerPanel.add(minecraftVersionCombo, stringTable[26]);
	}

	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(stringTable[42], stringTable[50], stringTable[0]));
		JPanel buttonsRightPanel = new JPanel();
		buttonPanel.add(buttonsRightPanel, stringTable[27]);
		buttonsRightPanel.setLayout(new MigLayout(stringTable[28], stringTable[51], stringTable[25]));
		
		String buttonIconPath = stringTable[39];
		JButton cancelButton = new JButton(Messages.get(stringTable[46]));
		cancelButton.setActionCommand(stringTable[12]);
		// Both buttons load their icons from the same path at size 16 and differ only in the icon
		// name.
		cancelButton.setIcon(IconLoader.load(buttonIconPath, stringTable[29], 16));
		cancelButton.addActionListener(event -> {
			cancel();
		});
		buttonsRightPanel.add(cancelButton, stringTable[32]);
		
		okButton = new JButton(Messages.get(stringTable[4]));
		okButton.setFont(new Font(stringTable[35], Font.BOLD, 11));
		okButton.setActionCommand(stringTable[44]);
		okButton.setIcon(IconLoader.load(buttonIconPath, stringTable[1], 16));
		okButton.addActionListener(event -> {
			confirm();
		});
		buttonsRightPanel.add(okButton, stringTable[16]);
	}
	
	/**
	 * Hides both content panels first and then shows only the one matching mode, so a mode other
	 * than these two leaves both hidden while the mode selector stays visible.
	 */
	private void updateVisibility() {
		Environment.isLocked();
		enterKeyPanel.setVisible(false);
		queryServerPanel.setVisible(false);
		modePanel.setVisible(true);
		
		if (mode == null) {
			mode = (KeyMode)modeCombo.getSelectedItem();
		}
		// The OK button is disabled on every call, and nothing in this method turns it back on.
		okButton.setEnabled(false);
		enterKeyPanel.setVisible(mode == KeyMode.ENTER_KEY);
		queryServerPanel.setVisible(mode == KeyMode.QUERY_SERVER);
		
		// In query mode every direct child of the query panel, labels, fields and combos alike, is
		// disabled, so the panel is shown but cannot be edited.
		if (mode == KeyMode.QUERY_SERVER) {
			for (Component comp : queryServerPanel.getComponents()) {
				comp.setEnabled(false);
			}
		}
		
		// Refits the dialog to its preferred size after the visible panel has changed.
		pack();
	}

	/**
	 * Stores result 0 and hides the dialog, which lets the modal setVisible(true) call return. The
	 * key text is copied only in ENTER_KEY mode, and the query fields are never read here.
	 */
	private void confirm() {
		result = 0;
		setVisible(false);
		if (mode == KeyMode.ENTER_KEY) {
			enteredKey = keyField.getText();
		}
	}
	
	/**
	 * Called by the Cancel button and the Escape action. It is package-private, so classes in this
	 * package can end the dialog through the same path.
	 */
	final void cancel() {
		result = 2;
		setVisible(false);
	}
	
}
