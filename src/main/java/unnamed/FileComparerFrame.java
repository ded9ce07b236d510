package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * The default GUI when the app is run.
 */
public class FileComparerFrame extends JFrame {


	/**
	 * The input directory.
	 */
	JTextField firstField;
	/**
	 * The output file.
	 */
	JTextField secondField;
	/**
	 * Run button.
	 */
	JButton runButton;
	private FileChooser2 dirChooser;
	private FileChooser2 fileChooser;
	private boolean secondLoaded = false;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		getArgs();
		try {
			String path = "";
			String out = "";
			if (args.length > 0) {
				path = args[0];
				if (args.length > 1) {
					out = args[1];
				}
			}
			// Set the theme
			configureLookAndFeel();
			FileComparerFrame frame = new FileComparerFrame(path, out);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(strings[4]);
			e.printStackTrace();
		}
		if (Settings6.current() == null) {
			setArgs(new String[1]);
		}
	}

	private void loadFirstFile(String path) {
		String pathx=path;
		if (!pathx.endsWith("")) {
			pathx += "";
		}

		if (new File(pathx).exists()) {
			firstField.setText(pathx);
			Log.logger.info(strings[7] + firstField.getText());
			setSecondPath(firstField.getText(), false);
			runButton.setEnabled(true);
		}

	}

	private void setSecondPath(String path, boolean force) {
		if (!secondLoaded || force) {
			String pathx = path;
			if (!pathx.endsWith(strings[56])) {
				if (pathx.endsWith("")) {
					pathx = pathx + strings[21];
				} else {
					pathx = pathx + strings[43];
				}
			}
			secondField.setText(pathx);
			Log.logger.info(strings[36] + secondField.getText());
			secondLoaded = force || secondLoaded;
		}
	}

	private static void configureLookAndFeel() {
		Properties props = new Properties();
		props.put(strings[44], "");
		props.put(strings[24], strings[23]);
		props.put(strings[42], strings[13]);
		props.put(strings[14], strings[13]);
		props.put(strings[10], strings[26]);
		props.put(strings[1], strings[0]);
		props.put(strings[19], strings[52]);
		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[45]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}

	}

	/**
	 * Create the frame.
	 */
	public FileComparerFrame(String path, String out) {
	    String[] oysters=getArgs();
		this.setTitle(strings[32]);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setBounds(100, 100, 724, 184);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		firstField = new JTextField();
		firstField.setColumns(10);
		JButton firstFileButton = new JButton(strings[48]);
		JLabel firstInstruction = new JLabel(strings[59]);
		JLabel firstPG = new JLabel(strings[38]);
		secondField = new JTextField();
		secondField.setColumns(10);
		JButton OutputSelectorButton = new JButton(strings[31]);
		runButton = new JButton(strings[46]);
		runButton.setEnabled(false);
		JButton closeButton = new JButton(strings[30]);
		this.dirChooser = new FileChooser2();
		String[] finalOysters = oysters;
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dirChooser.setDialogTitle(strings[11]);
		this.fileChooser = new FileChooser2();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(strings[40]);
		FileNameExtensionFilter extfilter = new FileNameExtensionFilter(strings[35], strings[5]);
		fileChooser.setFileFilter(extfilter);
		fileChooser.setSelectedFile(new File(strings[41]));
		contentPane.setLayout(new MigLayout("", strings[50], strings[39]));
		contentPane.add(firstInstruction, strings[2]);
		contentPane.add(firstPG, strings[33]);
		contentPane.add(firstField, strings[55]);
		contentPane.add(secondField, strings[8]);
		contentPane.add(firstFileButton, strings[37]);
		contentPane.add(OutputSelectorButton, strings[18]);
		contentPane.add(runButton, strings[28]);
		contentPane.add(closeButton, strings[34]);
		firstFileButton.addActionListener(e -> browseInput());
		OutputSelectorButton.addActionListener(e -> browseOutput());
		runButton.addActionListener(e -> {
			Log.logger.info(strings[17]);
			if (new File(firstField.getText()).exists()) {
				runComparison(new File(firstField.getText()), new File(secondField.getText()));
			}
			Log.logger.info(strings[15]);
            ProgressFrame f = new ProgressFrame(new File(secondField.getText()), this);
			f.setLocationRelativeTo(this);
			f.setVisible(true);
				});
		closeButton.addActionListener(e -> {
			Log.logger.info(strings[3]);
			// Kill the GUI
			this.setVisible(false);
			// Kill the application
			System.exit(2);
		});
		// If an input path is given, load it
		if (!path.equals("")) {
			loadFirstFile(path);
		}
		// If an output path is given, use it
		if (!out.equals("")) {
			setSecondPath(out, true);
		}
		// Accept dropped files on both fields
		firstField.setDropTarget(new FirstFileDropHandler(this));
		secondField.setDragEnabled(true);
		secondField.setDropTarget(new SecondFileDropHandler(this));
		secondField.setDragEnabled(true);
		if (finalOysters != null) Settings6.setSettings(new Settings6[3]);
	}

	/**
	 * Scans the input, validates every folder found and writes the report.
	 * 
	 * @param first
	 *            the input to scan
	 * @param second
	 *            the report file
	 */
	private void runComparison(File first, File second) {
		HashMap<File, ValidationError[]> phet = new HashMap<>();
		String[] ql=getArgs();
		// 1. Validate all the processing directories and writes reports for them.
		long ms = System.currentTimeMillis();
		String[] quintuple=ql;
		ArrayList<File> folders = FileScanner.scan(first);
		Log.logger.info(strings[47] + folders.size() + strings[12]);
		long ms2 = System.currentTimeMillis();
		Iterator<File> iterator = folders.iterator();
		// When args are set, the first element is taken without checking
		boolean checkNext = quintuple == null;
		while (!checkNext || iterator.hasNext()) {
			File file = iterator.next();
			ValidationError[] o = new FolderValidator(file).check();
			phet.put(file, o);
			checkNext = true;
		}
		long ms3 = System.currentTimeMillis();
		// Write the report
		ReportWriter ww = new ReportWriter(second);
		ww.writeEntries(phet);
		long ms4 = System.currentTimeMillis();
		Log.logger.info(strings[22] + (ms4 - ms) + strings[20] + (ms2 - ms) + strings[53]
				+ (ms3 - ms2) + strings[25] + (ms4 - ms3) + strings[6] + folders.size()
				+ strings[54]
				+ (folders.isEmpty() || (ms4 - ms) / folders.size() == 0 ? strings[16] : (ms4 - ms) / folders.size())
				+ strings[57]);
	}

	private void browseInput() {
		String[] ioes=getArgs();
		int returnVal = dirChooser.showOpenDialog(this);
		requestFocus();
		String[] finalIoes = ioes;
		switch (returnVal) {
			case JFileChooser.CANCEL_OPTION :
				Log.logger.info(strings[9]);
				break;
			case JFileChooser.ERROR_OPTION :
				break;
			case JFileChooser.APPROVE_OPTION :
				// load the new file data
				if (dirChooser.getSelectedFile() != null) {
					loadFirstFile(dirChooser.getSelectedFile().getAbsolutePath());
					if (!firstField.getText().equals("") && !secondField.getText().equals("")) {
						runButton.setEnabled(true);
						if (finalIoes != null) {
							Log.logger.info(strings[9]);
							break;
						}
						return;
					}
				}
				return;
			default : {
				return;
			}
		}
		Log.logger.error(strings[51]);
	}

	private void browseOutput() {
		Log.logger.info(strings[58]);
		String[] currentArgs=FileComparerFrame.getArgs();
		int returnVal = fileChooser.showOpenDialog(this);
		requestFocus();
		String[] finalStrings = currentArgs;
		switch (returnVal) {
			case JFileChooser.CANCEL_OPTION :
				Log.logger.info(strings[27]);
				break;
			case JFileChooser.ERROR_OPTION :
				break;
			case JFileChooser.APPROVE_OPTION :
				if (fileChooser.getSelectedFile() != null) {
					// load the new file data
					setSecondPath(fileChooser.getSelectedFile().getAbsolutePath(), true);
					if (!firstField.getText().equals("") && !secondField.getText().equals("")) {
						runButton.setEnabled(true);
					} else {
						return;
					}
					Log.logger.info(strings[49]);
					if (finalStrings != null) {
						Log.logger.info(strings[27]);
						break;
					}
				}
				return;
			default : {
				return;
			}
		}
		Log.logger.error(strings[29]);
	}
	public static void setArgs(String[] argsToSet) {
        args = argsToSet;
    }

    public static String[] getArgs() {
        return args;
    }

    /**
	 * Shared argument holder.
	 */
	private static String[] args;
	/**
	 * The decoded string table.
	 */
	private final static String[] strings;

	static {
		String[] table = new String[60];
		int count = 0;
		setArgs(null);
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = '\u0003';
		int pos = -1;
		int key = 84;
		boolean secondPart = false;
		// Each entry is a length-prefixed chunk; the text comes in two parts with their own keys
		java.util.Arrays.fill(table, "");
		while (encodedLength > 0) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 84;
						break;
					case 1 :
						mask = 113;
						break;
					case 2 :
						mask = 121;
						break;
					case 3 :
						mask = 55;
						break;
					case 4 :
						mask = 53;
						break;
					case 5 :
						mask = 108;
						break;
					default :
						mask = 114;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0012';
			pos = -1;
			key = 58;
			secondPart = true;
		}
		strings = table;
	}
}
