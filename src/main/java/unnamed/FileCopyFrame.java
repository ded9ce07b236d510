package unnamed;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Swing window with a source path field and a target path field, each filled through a file
 * chooser. The copy button is enabled only after an approved choice leaves both fields non-empty.
 * Every label, layout constraint, dialog setting and log message is read from the static strings
 * table by index.
 */
public class FileCopyFrame extends JFrame {

	private static final long serialVersionUID = 6799445635809230958L;
	private JPanel contentPanel;
	private JTextField sourceField;
	private JTextField targetField;
	private JButton copyButton;
	private FileChooser2 sourceChooser;
	private FileChooser2 targetChooser;

	public static void main(String[] args) {
		// Queues the launcher runnable on the AWT event dispatch thread instead of building the
		// frame on the main thread.
		EventQueue.invokeLater(new WindowLauncher());
	}

	public FileCopyFrame() {
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setBounds(100, 100, 450, 233);
		this.contentPanel = new JPanel();
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.contentPanel);
		// The layout constraints are empty, and the column and row constraints come from the
		// table; each add call below passes its component's cell constraint from the table as
		// well.
		this.contentPanel.setLayout(new MigLayout("", strings[14], strings[27]));
		
		JLabel lblKopiereVon = new JLabel(strings[19]);
		this.contentPanel.add(lblKopiereVon, strings[16]);
		this.sourceField = new JTextField();
		this.contentPanel.add(this.sourceField, strings[29]);
		this.sourceField.setColumns(10);
		
		JButton browseSourceButton = new JButton(strings[10]);
		this.contentPanel.add(browseSourceButton, strings[15]);
		
		JLabel lblKopiereNach = new JLabel(strings[30]);
		this.contentPanel.add(lblKopiereNach, strings[7]);
		this.targetField = new JTextField();
		this.contentPanel.add(this.targetField, strings[11]);
		String fileName = Context2.load();
		
		this.targetField.setColumns(10);
		
		JButton browseTargetButton = new JButton(strings[37]);
		this.contentPanel.add(browseTargetButton, strings[36]);
		
		this.copyButton = new JButton(strings[35]);
		// Starts disabled; chooseSource and chooseTarget enable it once both fields hold text
		// after an approved selection.
		this.copyButton.setEnabled(false);
		this.contentPanel.add(this.copyButton, strings[21]);
		
		JButton closeButton = new JButton(strings[22]);
		this.contentPanel.add(closeButton, strings[4]);
		
		this.sourceChooser = new FileChooser2();
		// The source may be a file or a directory, while the target chooser below accepts files
		// only.
		this.sourceChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		this.sourceChooser.setDialogTitle(strings[20]);
		this.sourceChooser.setFileFilter(new FileNameExtensionFilter(strings[34], strings[26]));
		
		this.targetChooser = new FileChooser2();
		this.targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.targetChooser.setDialogTitle(strings[9]);
		this.targetChooser.setFileFilter(new FileNameExtensionFilter(strings[12], strings[17]));
		// The preselected target name is a prefix, the current time formatted with a table
		// pattern, and a suffix, so the default name depends on the launch time.
		this.targetChooser.setSelectedFile(new File(strings[0] + TimestampFormatter.formatCurrentTime(strings[23]) + strings[5]));
		
		browseSourceButton.addActionListener(e -> {
			this.chooseSource();
		});
		
		browseTargetButton.addActionListener(e -> {
			this.chooseTarget();
		});
		
		this.copyButton.addActionListener(e -> {
			// Passes the two field texts to LaunchLogger.logLaunch, source first; nothing here
			// checks that either path exists.
			LaunchLogger.logLaunch(new String[]{this.sourceField.getText(), this.targetField.getText()});
		});
		
		closeButton.addActionListener(e -> {
			Log.logger.info(strings[25]);
			setVisible(false);
			// Hides the window and then ends the JVM with status 2.
			System.exit(2);
		});
		
		if (fileName != null) {
			Settings6.init(new Settings6[5]);
		}
	}
	
	/**
	 * Copies the chosen absolute path into sourceField and derives a target path from it: the
	 * parent directory, a separator string, the formatted current time and the suffix strings[2].
	 * For example, a source of /data/a.txt gives a target that begins with /data.
	 */
	private void chooseSource() {
		String lastFile = Context2.load();
		int n = this.sourceChooser.showOpenDialog(this);
		// Returns focus to the frame after the modal dialog closes.
		this.requestFocus();
		switch (n) {
			case JFileChooser.APPROVE_OPTION:
	            if (this.sourceChooser.getSelectedFile() != null) {
	            	this.sourceField.setText(this.sourceChooser.getSelectedFile().getAbsolutePath());                    	
	            	Log.logger.info(strings[3] + this.sourceField.getText());
	            	// getParent returns null for a path without a parent, and concatenation then
	            	// writes the text "null" at the start.
	            	this.targetField.setText(new File(sourceField.getText()).getParent() + strings[33] + 
	            			TimestampFormatter.formatCurrentTime(strings[32]) + strings[2]);
	                Log.logger.info(strings[6] + this.targetField.getText());
	            } else {
	                return;
	            }
	            // An empty field returns without touching the button, so copy is enabled only when
	            // both fields hold text.
	            if (this.sourceField.getText().equals("") || this.targetField.getText().equals("")) {
	            	return;
	            } else {
	            	this.copyButton.setEnabled(true);
	            	// A null result from Context2.load returns here, before the error log at the
	            	// end of the method.
	            	if (lastFile != null) {
	            		Log.logger.info(strings[13]);
	            	} else {
	            		return;
	            	}
	            }
	            break;
			case JFileChooser.CANCEL_OPTION:
				Log.logger.info(strings[13]);
				break;
			case JFileChooser.ERROR_OPTION:
				break;
			default:
				return;
		}
		// Reached after an approved choice with a non-null lastFile, after a cancel, or after an
		// error result; every other path returns earlier.
		Log.logger.error(strings[24]);
	}
	
	/**
	 * Follows the same flow as chooseSource for the target chooser. The chosen path is kept as it
	 * is and only gets strings[2] appended when it does not already end with it.
	 */
	private void chooseTarget() {
		String lastFile = Context2.load();
		Log.logger.info(strings[8]);
		int n = this.targetChooser.showOpenDialog(this);
		this.requestFocus();
		switch (n) {
			case JFileChooser.APPROVE_OPTION:
				if (this.targetChooser.getSelectedFile() != null) {
					this.targetField.setText(targetChooser.getSelectedFile().getAbsolutePath());
					// The check stops the suffix from doubling, so a file picked with the suffix
					// already on it stays unchanged.
					if (!(this.targetField.getText().endsWith(strings[2]))) {
						this.targetField.setText(this.targetField.getText() + strings[2]);
		                Log.logger.info(strings[1] + this.targetField.getText());
					}
				} else {
					return;
				}
				if (this.sourceField.getText().equals("") || this.targetField.getText().equals("")) {
					return;
				} else {
					this.copyButton.setEnabled(true);
	            	Log.logger.info(strings[31]);
					if (lastFile != null) {
						Log.logger.info(strings[18]);
					} else {
						return;
					}
				}
				break;
			case JFileChooser.CANCEL_OPTION:
				Log.logger.info(strings[18]);
				break;
			case JFileChooser.ERROR_OPTION:
				break;
			default:
				return;
		}
		// Reached on approval with both fields set and a non-null lastFile, on cancel, or on
		// error.
		Log.logger.error(strings[28]);
	}
	
	/**
	 * Table of 38 strings filled once by the static initializer. Entries are used by position, so
	 * changing one entry changes every use of that index.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table in two passes with different keys.
	static {
		String[] table = new String[38];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The length of each chunk is stored in the data character just before that chunk.
		char chunkLength = '\n';
		int offset = -1;
		java.util.Arrays.fill(table, "");
		// Each pass of the outer loop takes one chunk, transforms it and stores it at the next
		// table index; with a dataLength of zero the loop body does not run.
		outer: while (dataLength > 0) {
			int key = 34;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int pos = 0;
				int keyCopy = key;
				boolean decoded = length > 1;
				// The decoded flag alternates, so the loop transforms one character and then
				// checks whether pos has reached the chunk length.
				while (true) {
					if (decoded) {
						if (length <= pos) {
							String value = new String(chars).intern();
							// Phase -1 marks the first pass, which uses key 34. When its data runs
							// out, a second pass is set up with key 54 and phase 0, and running
							// out of data in phase 0 leaves the outer loop.
							switch (phase) {
								case 0:
									table[count++] = value;
									// Moving offset past the chunk lands on the next length
									// character; if that position is still inside data, its value
									// becomes the next chunkLength.
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									break outer;
								default:
									table[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\b';
									offset = -1;
									break;
							}
							key = 54;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						decoded = false;
						continue;
					}
					int charIndex = pos;
					while (true) {
						char current = chars[charIndex];
						int mask;
						// The mask depends on the position modulo 7, so a given key produces a
						// seven-step repeating pattern.
						switch (pos % 7) {
							case 0:
								mask = 9;
								break;
							case 1:
								mask = 116;
								break;
							case 2:
								mask = 93;
								break;
							case 3:
								mask = 95;
								break;
							case 4:
								mask = 93;
								break;
							case 5:
								mask = 60;
								break;
							default:
								mask = 9;
								break;
						}
						// XOR with the same key ^ mask value is its own inverse, so applying it a
						// second time restores the stored character.
						chars[charIndex] = (char) (current ^ (keyCopy ^ mask));
						pos++;
						if (keyCopy != 0) {
							decoded = true;
							break;
						}
						charIndex = keyCopy;
					}
				}
			}
		}
		// The array is assigned to the final field only after the initializer has finished filling
		// it.
		strings = table;
	}

}
