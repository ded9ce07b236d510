package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

import ranges.Vector3;
import ranges.Vector32;

public class MatrixEditor extends JFrame {

	private JPanel contentPane;
	private JTextField filePathField;
	private JTextField tFieldX;
	private JTextField tFieldY;
	private JTextField tFieldZ;
	private JPanel uPanel;
	private JLabel uLabel;
	private JLabel vLabel;
	private JTextField uFieldX;
	private JTextField uFieldY;
	private JTextField uFieldZ;
	private JPanel vPanel;
	private JLabel vRowLabel;
	private JTextField vFieldX;
	private JTextField vFieldY;
	private JTextField vFieldZ;
	private JPanel sPanel;
	private JLabel sLabel;
	private JTextField sFieldX;
	private JTextField sFieldY;
	private JTextField sFieldZ;
	private JPanel matrixPanel;
	private JButton copyButton;
	private JPanel buttonPanel;
	private JButton pasteButton;
	private JPanel actionPanel;
	private JButton recalculateButton;
	private JButton resetButton;
	private JPanel resultPanel;
	private JPanel resultLeftPanel;
	private JLabel resultLeftLabel;
	private JTextField resultXField;
	private JTextField resultYField;
	private JTextField resultZField;
	private JPanel resultRightPanel;
	private JLabel resultRightLabel;
	private JTextField axisXField;
	private JTextField axisYField;
	private JTextField axisZField;
	private JPanel angleRowPanel1;
	private JLabel angleLabel;
	private JTextField angleField;
	private JLabel footerLabel;
	private JTextField footerField;
	
	
	// Values to keep track of during editing
	private Vector32 translation;
	private Vector3 columnX;
	private Vector3 columnY;
	private Vector3 columnZ;
	private Vector32 displayedTranslation = new Vector32();
	private Vector3 rotationAxis = new Vector3();
	private double rotationAngle = 0;

	private static final String[] STRINGS;

	// Decodes the string table used by the layout and labels
	static {
		String[] decoded = new String[54];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0002';
		int position = -1;
		outer: while (encodedLength > 0) {
			int seed = 64;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int previousMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int savedLimit = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u000e';
									position = -1;
									break;
							}
							seed = 19;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = key;
					char[] source = buffer;
					int sourceIndex = index;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int xorKey = keyValue;
						char current = source[sourceIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 118;
								break;
							case 1:
								mask = 76;
								break;
							case 2:
								mask = 95;
								break;
							case 3:
								mask = 91;
								break;
							case 4:
								mask = 45;
								break;
							case 5:
								mask = 78;
								break;
							default:
								mask = 94;
								break;
						}
						target[targetIndex] = (char) (current ^ (xorKey ^ mask));
						index++;
						if (key != 0) {
							pending = 1;
							break;
						}
						keyValue = key;
						source = buffer;
						sourceIndex = key;
					}
				}
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	/**
	 * Create the frame.
	 */
	public MatrixEditor() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 552);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", STRINGS[26], STRINGS[35]));
		
		JLabel fileTextLabel = new JLabel(STRINGS[6]);
		contentPane.add(fileTextLabel, STRINGS[45]);
		
		filePathField = new JTextField();
		contentPane.add(filePathField, STRINGS[41]);
		filePathField.setColumns(10);
		new ButtonBinder(filePathField, true, this::onFilesDropped);
		
		matrixPanel = new JPanel();
		contentPane.add(matrixPanel, STRINGS[43]);
		matrixPanel.setLayout(new MigLayout("", STRINGS[12], STRINGS[28]));
		
		sPanel = new JPanel();
		matrixPanel.add(sPanel, STRINGS[1]);
		sPanel.setLayout(new MigLayout(STRINGS[44], STRINGS[3], STRINGS[24]));
		
		sLabel = new JLabel(STRINGS[42]);
		sPanel.add(sLabel, STRINGS[50]);
		
		sFieldX = new JTextField();
		sFieldX.setHorizontalAlignment(SwingConstants.TRAILING);
		sFieldX.setColumns(10);
		sPanel.add(sFieldX, STRINGS[18]);
		
		sFieldY = new JTextField();
		sFieldY.setHorizontalAlignment(SwingConstants.TRAILING);
		sFieldY.setColumns(10);
		sPanel.add(sFieldY, STRINGS[39]);
		
		sFieldZ = new JTextField();
		sFieldZ.setHorizontalAlignment(SwingConstants.TRAILING);
		sFieldZ.setColumns(10);
		sPanel.add(sFieldZ, STRINGS[36]);
		
		JPanel tPanel = new JPanel();
		matrixPanel.add(tPanel, STRINGS[52]);
		tPanel.setLayout(new MigLayout(STRINGS[2], STRINGS[8], STRINGS[0]));
		
		uLabel = new JLabel(STRINGS[13]);
		tPanel.add(uLabel, STRINGS[27]);
		
		tFieldX = new JTextField();
		tFieldX.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tFieldX, STRINGS[18]);
		tFieldX.setColumns(10);
		
		tFieldY = new JTextField();
		tFieldY.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tFieldY, STRINGS[31]);
		tFieldY.setColumns(10);
		
		tFieldZ = new JTextField();
		tFieldZ.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tFieldZ, STRINGS[11]);
		tFieldZ.setColumns(10);
		
		uPanel = new JPanel();
		matrixPanel.add(uPanel, STRINGS[10]);
		uPanel.setLayout(new MigLayout(STRINGS[2], STRINGS[8], STRINGS[0]));
		
		vLabel = new JLabel(STRINGS[46]);
		uPanel.add(vLabel, STRINGS[22]);
		
		uFieldX = new JTextField();
		uFieldX.setHorizontalAlignment(SwingConstants.TRAILING);
		uFieldX.setColumns(10);
		uPanel.add(uFieldX, STRINGS[18]);
		
		uFieldY = new JTextField();
		uFieldY.setHorizontalAlignment(SwingConstants.TRAILING);
		uFieldY.setColumns(10);
		uPanel.add(uFieldY, STRINGS[31]);
		
		uFieldZ = new JTextField();
		uFieldZ.setHorizontalAlignment(SwingConstants.TRAILING);
		uFieldZ.setColumns(10);
		uPanel.add(uFieldZ, STRINGS[11]);
		
		vPanel = new JPanel();
		matrixPanel.add(vPanel, STRINGS[51]);
		vPanel.setLayout(new MigLayout(STRINGS[2], STRINGS[8], STRINGS[0]));
		
		vRowLabel = new JLabel(STRINGS[9]);
		boolean checked = PlatformCheck.check();
		vPanel.add(vRowLabel, STRINGS[7]);
		
		vFieldX = new JTextField();
		vFieldX.setHorizontalAlignment(SwingConstants.TRAILING);
		vFieldX.setColumns(10);
		vPanel.add(vFieldX, STRINGS[18]);
		
		vFieldY = new JTextField();
		vFieldY.setHorizontalAlignment(SwingConstants.TRAILING);
		vFieldY.setColumns(10);
		vPanel.add(vFieldY, STRINGS[31]);
		
		vFieldZ = new JTextField();
		vFieldZ.setHorizontalAlignment(SwingConstants.TRAILING);
		vFieldZ.setColumns(10);
		vPanel.add(vFieldZ, STRINGS[11]);
		
		buttonPanel = new JPanel();
		contentPane.add(buttonPanel, STRINGS[17]);
		buttonPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[0]));
		
		copyButton = new JButton("");
		copyButton.setFont(new Font(STRINGS[4], Font.BOLD, 16));
		buttonPanel.add(copyButton, STRINGS[33]);
		
		pasteButton = new JButton("");
		pasteButton.setFont(new Font(STRINGS[53], Font.BOLD, 16));
		buttonPanel.add(pasteButton, STRINGS[18]);
		
		actionPanel = new JPanel();
		contentPane.add(actionPanel, STRINGS[30]);
		actionPanel.setLayout(new MigLayout("", STRINGS[47], STRINGS[0]));
		
		recalculateButton = new JButton("");
		recalculateButton.addActionListener(arg0 -> recalculate());
		recalculateButton.setFont(new Font(STRINGS[53], Font.BOLD, 16));
		actionPanel.add(recalculateButton, STRINGS[33]);
		
		resetButton = new JButton("");
		resetButton.setFont(new Font(STRINGS[53], Font.BOLD, 16));
		actionPanel.add(resetButton, STRINGS[18]);
		
		resultPanel = new JPanel();
		contentPane.add(resultPanel, STRINGS[15]);
		resultPanel.setLayout(new MigLayout("", STRINGS[32], STRINGS[16]));
		
		resultLeftPanel = new JPanel();
		resultPanel.add(resultLeftPanel, STRINGS[25]);
		resultLeftPanel.setLayout(new MigLayout("", STRINGS[8], STRINGS[29]));
		
		resultLeftLabel = new JLabel(STRINGS[19]);
		resultLeftPanel.add(resultLeftLabel, STRINGS[7]);
		
		resultXField = new JTextField();
		resultXField.setHorizontalAlignment(SwingConstants.TRAILING);
		resultXField.setColumns(10);
		resultLeftPanel.add(resultXField, STRINGS[18]);
		
		resultYField = new JTextField();
		resultYField.setHorizontalAlignment(SwingConstants.TRAILING);
		resultYField.setColumns(10);
		resultLeftPanel.add(resultYField, STRINGS[31]);
		
		resultZField = new JTextField();
		resultZField.setHorizontalAlignment(SwingConstants.TRAILING);
		resultZField.setColumns(10);
		resultLeftPanel.add(resultZField, STRINGS[11]);
		
		resultRightPanel = new JPanel();
		resultPanel.add(resultRightPanel, STRINGS[21]);
		resultRightPanel.setLayout(new MigLayout("", STRINGS[8], STRINGS[0]));
		
		resultRightLabel = new JLabel(STRINGS[48]);
		resultRightPanel.add(resultRightLabel, STRINGS[7]);
		
		axisXField = new JTextField();
		axisXField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisXField.setColumns(10);
		resultRightPanel.add(axisXField, STRINGS[18]);
		
		axisYField = new JTextField();
		axisYField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisYField.setColumns(10);
		resultRightPanel.add(axisYField, STRINGS[31]);
		
		axisZField = new JTextField();
		axisZField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisZField.setColumns(10);
		resultRightPanel.add(axisZField, STRINGS[11]);
		
		angleRowPanel1 = new JPanel();
		resultPanel.add(angleRowPanel1, STRINGS[40]);
		angleRowPanel1.setLayout(new MigLayout("", STRINGS[38], STRINGS[0]));
		
		angleLabel = new JLabel(STRINGS[14]);
		angleRowPanel1.add(angleLabel, STRINGS[7]);
		
		angleField = new JTextField();
		angleField.setHorizontalAlignment(SwingConstants.TRAILING);
		boolean checkedCopy = checked;
		angleField.setColumns(10);
		angleRowPanel1.add(angleField, STRINGS[18]);
		
		footerLabel = new JLabel(STRINGS[23]);
		contentPane.add(footerLabel, STRINGS[20]);
		
		footerField = new JTextField();
		footerField.setColumns(10);
		contentPane.add(footerField, STRINGS[37]);
		
		if (checkedCopy)
			Settings6.apply(new Settings6[2]);
	}
	
	private void onFilesDropped(File[] files) {
		if (files.length > 0) {
			File f = files[0];
			if (!f.exists()) return;
			
			String path = f.getAbsolutePath();
			filePathField.setText(path);
			
			loadFile();
		}
	}
	
	private boolean loadFile() {
		String path = filePathField.getText();
		File f = new File(path);
		if (!f.exists()) return true;
		EntryCleaner entry = new EntryCleaner(f.toPath(), null);
		if (entry == null)
			return true;
		// Populate text fields
		translation = Geometry2.toVector(entry.getTranslation());
		columnX = Geometry2.toVector(entry.getAxisX());
		columnZ = Geometry2.toVector(entry.getAxisZ());
		columnY = Geometry2.toVector(entry.getAxisY());
		
		sFieldX.setText(String.format(STRINGS[49], translation.x));
		sFieldY.setText(String.format(STRINGS[34], translation.y));
		sFieldZ.setText(String.format(STRINGS[34], translation.z));
		
		tFieldX.setText(String.format(STRINGS[34], columnX.x));
		tFieldY.setText(String.format(STRINGS[34], columnX.y));
		tFieldZ.setText(String.format(STRINGS[34], columnX.z));
		
		uFieldX.setText(String.format(STRINGS[34], columnY.x));
		uFieldY.setText(String.format(STRINGS[34], columnY.y));
		uFieldZ.setText(String.format(STRINGS[34], columnY.z));
		
		vFieldX.setText(String.format(STRINGS[34], columnZ.x));
		vFieldY.setText(String.format(STRINGS[34], columnZ.y));
		vFieldZ.setText(String.format(STRINGS[34], columnZ.z));
		
		return true;
	}
	
	private void recalculate() {
		// Result axis and angle
		rotationAxis.x = rotationAxis.y = rotationAxis.z = 0;
		rotationAngle = 0;
		AxisAngle4d axisAngle = AngleUtil.toAxisAngle(columnX, columnY, columnZ);
		if (axisAngle != null) {
			rotationAxis.x = axisAngle.x;
			rotationAxis.y = axisAngle.y;
			rotationAxis.z = axisAngle.z;
			rotationAngle = axisAngle.angle;
		}
		
		displayedTranslation = (translation == null) ? new Vector32() : translation;
		
		
		// Update fields with result values
		resultXField.setText(String.format(STRINGS[34], displayedTranslation.x));
		resultYField.setText(String.format(STRINGS[34], displayedTranslation.y));
		resultZField.setText(String.format(STRINGS[34], displayedTranslation.z));

		angleField.setText(String.format(STRINGS[34], rotationAngle));
		axisXField.setText(String.format(STRINGS[34], rotationAxis.x));
		axisYField.setText(String.format(STRINGS[34], rotationAxis.y));
		axisZField.setText(String.format(STRINGS[34], rotationAxis.z));
	}

}
