/*
 * A Swing window that loads a Database from a chosen directory and exports its entries as lines of
 * text. The path reaches the window through the browse button, the path field's key listener or a
 * drop listener; loadIfExists then calls loadTree, which sets loadedTree and enables the export
 * button. exportAll runs on a separate thread and writes either one combined file or one file per
 * level, with each entry formatted by formatSample into the shared lineBuffer. All labels, layout
 * constraints and font names come from the static strings table, which the static initializer
 * builds before the fonts and header fields that read from it.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ExportWindow extends JFrame {

	/**
	 * Parent for the file chooser and the warning dialog, and the component whose cursor exportAll
	 * switches to a wait cursor and back.
	 */
	static JFrame frame;		
	private static final Font plainFont;
	private static final Font boldFont;

	private static final String headerText;
	private static final String footerText;
	
	private static final boolean debugEnabled = false;

	/**
	 * Placed between every field of an exported line in formatSample.
	 */
	private static final String separator = " ";
	
	/**
	 * Null until loadTree gets a non-null result from DatabaseLoader; hasTree, exportAll and
	 * previewOutput all check it before use.
	 */
	Database loadedTree;

	private JButton 	browseButton, exportButton, exitButton;	
	private JProgressBar		progressBar;
	JTextField 			pathField;
	private FileChooser2 fileChooser;
	private JPanel 		exportPanel;
	JLabel 				statusLabel;
	private JPanel 		progressPanel;
	private JLabel 		progressLabel;
	private JPanel optionsPanel;
	private JCheckBox 		limitCheckBox;
	private JSpinner 		spinnerA, spinnerB, spinnerC, spinnerD, spinnerE, spinnerF;
	private JLabel 	limitLabel, limitUnitLabel;
	private JPanel limitPanel;
	private JPanel formatPanel;
	private JRadioButton 	formatRadioA, formatRadioB;
	private JPanel advancedPanel;
	private JCheckBox 	advancedCheckBox;
	private JRadioButton 	advancedRadioA;
	private JSpinner 		maxSpinner;
	private JRadioButton 	advancedRadioB;
	private JRadioButton formatRadioC;
	private JPanel rootPanel;
	private JPanel outputPanel;
	JTextArea outputArea;
	private JToggleButton widthToggle;
	/**
	 * Packed size recorded at the end of the constructor, so the width toggle can restore it after
	 * widening the window to 800 pixels.
	 */
	private Dimension normalSize;
	private JCheckBox widthCheckBox;
	private JScrollPane outputScroll;
	private JPanel buttonPanel;
	private JButton previewButton;
	
	/**
	 * One buffer shared by every formatSample call; each call clears it and refills it, so its
	 * content is only valid until the next entry is formatted.
	 */
	private StringBuilder lineBuffer = new StringBuilder(100);

	/**
	 * Table of UI texts, layout constraints, theme keys and resource paths, indexed by position;
	 * the static initializer fills it.
	 */
	private static final String[] strings;
	
	public static void main(String[] args) {
		Properties props = new Properties();
		// Collects the theme properties for the JTattoo Aluminium look and feel; the theme has to
		// be set before the look and feel is installed.
		props.put(strings[39], "");
		props.put(strings[117], strings[64]);
		props.put(strings[119], strings[34]);
		props.put(strings[56], strings[34]);
		props.put(strings[41], strings[0]);
		props.put(strings[46], strings[51]);
		props.put(strings[102], strings[34]);
		
		// Any failure while setting the theme or look and feel is logged at debug level only, and
		// startup continues with whatever look and feel Swing already has.
		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[97]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		// The window itself is built later on the event dispatch thread through
		// ExportWindowStarter.
		EventQueue.invokeLater(new ExportWindowStarter());
	}

	public ExportWindow() {

		// Kept so the width toggle lambda can resize this frame without depending on the lambda's
		// own `this`.
		ExportWindow w = this;
		// frame
		setIconImage(Toolkit.getDefaultToolkit().getImage(ExportWindow.class.getResource(strings[62])));
		setTitle(strings[18]);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		getContentPane().setLayout(new MigLayout("", strings[59], strings[96]));
		rootPanel = new JPanel();
		// The whole path row gets a PathDropListener bound to this window, separate from the
		// options drop listener on exportPanel.
		new ButtonBinder(rootPanel, new PathDropListener(this));
		getContentPane().add(rootPanel, strings[69]);
		rootPanel.setLayout(new MigLayout("", strings[124], strings[11]));
		
		{
			JLabel lblWhichLevelDefinitions = new JLabel(strings[100]);
			rootPanel.add(lblWhichLevelDefinitions, strings[23]);
		}
		
		statusLabel = new JLabel(strings[110]);
		rootPanel.add(statusLabel, strings[74]);
		
		pathField = new JTextField();
		rootPanel.add(pathField, strings[120]);
		// Key input in the path field goes to PathKeyListener4, which receives this window, so
		// path handling can also start from typing.
		pathField.addKeyListener(new PathKeyListener4(this));
		pathField.setColumns(10);
			
		browseButton = new JButton(strings[36]);
		rootPanel.add(browseButton, strings[33]);
		// The chooser's return value is ignored; loadIfExists reads whatever chooseDirectory left
		// in the field, which is unchanged on cancel or error, so the old path is reloaded.
		browseButton.addActionListener((e) -> {
			chooseDirectory(pathField, strings[25]);
			loadIfExists(pathField, statusLabel);
		});
		
		// Export options panel
		{	
			{
				exportPanel = new JPanel();
				getContentPane().add(exportPanel, strings[70]);
				exportPanel.setLayout(new MigLayout("", strings[78], strings[106]));
				new ButtonBinder(exportPanel, new OptionsDropListener(this));
			}
			{
				buttonPanel = new JPanel();
				exportPanel.add(buttonPanel, strings[37]);
				buttonPanel.setLayout(new MigLayout("", strings[115], strings[53]));
				{
					previewButton = new JButton(strings[55]);
					previewButton.addActionListener((e) -> previewOutput());
					buttonPanel.add(previewButton, strings[95]);
				}
			}			
			
			{
				formatPanel = new JPanel();
				formatPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				exportPanel.add(formatPanel, strings[121]);
				formatPanel.setLayout(new MigLayout("", strings[108], strings[60]));
				// Only formatRadioA is read later, in exportAll: when selected, the export is
				// combined, and otherwise one file per level is written.
				ButtonGroup radioGroup = new ButtonGroup();
				{
					formatRadioA = new JRadioButton(strings[77]);
					formatRadioA.setSelected(true);
					radioGroup.add(formatRadioA);
					formatPanel.add(formatRadioA, strings[95]);
				}
				{
					formatRadioC = new JRadioButton(strings[99]);
					// formatRadioC and widthCheckBox start disabled, and nothing in this class
					// enables them again.
					formatRadioC.setEnabled(false);
					radioGroup.add(formatRadioC);
					formatPanel.add(formatRadioC, strings[58]);
				}
				{
					formatRadioB = new JRadioButton(strings[27]);
					radioGroup.add(formatRadioB);
					formatPanel.add(formatRadioB, strings[94]);
				}
				{
					widthCheckBox = new JCheckBox(strings[109]);
					widthCheckBox.setEnabled(false);
					formatPanel.add(widthCheckBox, strings[17]);
				}
			}
			{
				optionsPanel = new JPanel();
				exportPanel.add(optionsPanel, strings[85]);
				optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				optionsPanel.setLayout(new MigLayout("", strings[35], strings[57]));
				
				limitCheckBox = new JCheckBox(strings[114]);
					// The limit checkbox starts disabled, so limitPanel also stays disabled after
					// updateOptions(null) unless some other code changes it.
					limitCheckBox.setEnabled(false);
					limitCheckBox.addActionListener((e) -> updateOptions(limitCheckBox));
					optionsPanel.add(limitCheckBox, strings[63]);
					
				{
					limitPanel = new JPanel();
					limitPanel.setBorder(null);
					optionsPanel.add(limitPanel, strings[37]);
					limitPanel.setLayout(new MigLayout("", strings[9], strings[60]));
					{
						JLabel lblLimitTo = new JLabel(strings[86]);
						limitPanel.add(lblLimitTo, strings[95]);
					}
					{
						spinnerA = new JSpinner();
						limitPanel.add(spinnerA, strings[103]);
						spinnerA.setMinimumSize(new Dimension(50,20));
					}
					{
						JLabel lblTo = new JLabel(strings[101]);
						limitPanel.add(lblTo, strings[65]);
					}
					{
						JLabel lblRedness = new JLabel(strings[76]);
						limitPanel.add(lblRedness, strings[22]);
					}
					{
						spinnerB = new JSpinner();
						spinnerB.setMinimumSize(new Dimension(50,20));
						limitPanel.add(spinnerB, strings[50]);
					}
					{
						JLabel lblTo_1 = new JLabel(strings[66]);
						limitPanel.add(lblTo_1, strings[44]);
					}
					{
						JLabel lblGreenness = new JLabel(strings[61]);
						limitPanel.add(lblGreenness, strings[89]);
					}
					{
						JLabel label = new JLabel(strings[24]);
						limitPanel.add(label, strings[1]);
					}
					{
						JLabel lblBlueness = new JLabel(strings[68]);
						limitPanel.add(lblBlueness, strings[87]);
					}
					{
						spinnerE = new JSpinner();
						spinnerE.setMinimumSize(new Dimension(50,20));
						limitPanel.add(spinnerE, strings[54]);
					}
					{
						limitLabel = new JLabel(strings[66]);
						limitPanel.add(limitLabel, strings[90]);
					}
					
					{
						spinnerD = new JSpinner();
						spinnerD.setMinimumSize(new Dimension(50,20));
						limitPanel.add(spinnerD, strings[26]);
					}
					{
						JLabel label = new JLabel(strings[66]);
						limitPanel.add(label, strings[29]);
					}
					
					{
						spinnerC = new JSpinner();
						spinnerC.setMinimumSize(new Dimension(50,20));
						limitPanel.add(spinnerC, strings[2]);
					}
					{
						JLabel label = new JLabel(strings[66]);
						limitPanel.add(label, strings[42]);
					}			
					{
						JLabel label = new JLabel(strings[98]);
						limitPanel.add(label, strings[13]);
					}
					{
						spinnerF = new JSpinner();
						spinnerF.setMinimumSize(new Dimension(50,20));
						limitPanel.add(spinnerF, strings[32]);
					}		
					{
						limitUnitLabel = new JLabel(strings[66]);
						limitPanel.add(limitUnitLabel, strings[91]);
					}			
				}					
			}
			{
				advancedPanel = new JPanel();
				advancedPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				exportPanel.add(advancedPanel, strings[84]);
				advancedPanel.setLayout(new MigLayout("", strings[73], strings[105]));
				
				advancedCheckBox = new JCheckBox(strings[113]);
				advancedCheckBox.addActionListener((e) -> updateOptions(advancedCheckBox));
				advancedPanel.add(advancedCheckBox, strings[71]);
				
				advancedRadioA = new JRadioButton(strings[5]);
				advancedRadioA.setSelected(true);
				ButtonGroup radioGroup = new ButtonGroup();
				radioGroup.add(advancedRadioA);
				advancedPanel.add(advancedRadioA, strings[30]);
				
				advancedRadioB = new JRadioButton(strings[79]);
				radioGroup.add(advancedRadioB);
				advancedPanel.add(advancedRadioB, strings[1]);
				
				maxSpinner = new JSpinner();
				// Starts at 2000 with a minimum of 1, no upper bound and a step of 1000 per arrow
				// click.
				maxSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
				maxSpinner.setMinimumSize(new Dimension(50,20));
				advancedPanel.add(maxSpinner, strings[21]);
			}						
		}		
		
		outputPanel = new JPanel();
		getContentPane().add(outputPanel, strings[82]);
		outputPanel.setLayout(new MigLayout(strings[83], strings[47], strings[107]));			
		
		outputScroll = new JScrollPane();
		outputPanel.add(outputScroll, strings[28]);
		
		outputArea = new JTextArea();
		outputScroll.setViewportView(outputArea);
		
		JPanel bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, strings[75]);
		bottomPanel.setLayout(new MigLayout(strings[14], strings[31], strings[7]));
		
		exitButton = new JButton(strings[67]);
		exitButton.addActionListener((e) -> System.exit(0));
		
		exportButton = new JButton(strings[52]);
		// Stays disabled until loadTree gets a loaded tree.
		exportButton.setEnabled(false);
		
		exportButton.addActionListener((e) -> {
			// The export runs off the event dispatch thread so the window keeps repainting while
			// files are written.
			new Thread(this::exportAll).start();
		});
		
		progressPanel = new JPanel();
		bottomPanel.add(progressPanel, strings[6]);
		progressPanel.setLayout(new MigLayout(strings[14], strings[3], strings[12]));
		
		progressLabel = new JLabel(strings[20]);
		progressPanel.add(progressLabel, strings[49]);
		
		progressBar = new JProgressBar();
		progressPanel.add(progressBar, strings[116]);
		progressBar.setStringPainted(true);
		bottomPanel.add(exportButton, strings[19]);
		
		bottomPanel.add(exitButton, strings[88]);
		
		{
			widthToggle = new JToggleButton("");
			widthToggle.addActionListener((e) -> {
				// Selected widens the window to 800 pixels and keeps its height; deselected
				// restores normalSize.
				if(widthToggle.isSelected()) {
					w.setSize(new Dimension(800, w.getHeight()));
				}
				else {
					w.setSize(normalSize);
				}
			});
			bottomPanel.add(widthToggle, strings[81]);
		}						
		// With a null source no font changes, and only the panel enable states are synced to the
		// checkboxes.
		updateOptions(null);
		setMinimumSize(new Dimension(500, 450));
		pack();
		// Read after pack so the restore size matches the laid-out window, which is at least 500
		// by 450.
		normalSize = w.getSize();
		setLocationRelativeTo(null);
		
		setVisible(true);
		// Created after the window is visible, and chooseDirectory relies on it being set before
		// the browse button is used.
		fileChooser = new FileChooser2();
	}

	static {
		// Decode the string table from its two encoded blocks
		String[] decoded = new String[125];
		// Number of table entries filled so far, which also gives the index for the next decoded
		// entry.
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// Length of the first segment; later lengths are read from the character that follows each
		// segment.
		int segmentLength = 4;
		int position = -1;
		int key = 28;
		boolean lastBlob = false;
		java.util.Arrays.fill(decoded, "");
		// Each pass decodes one segment, stores it and reads the next length, until both blocks
		// are used up.
		while (blobLength > 0) {
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters of a segment, keyed on the character's
				// position in the segment and not in the whole block.
				switch (index % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 91;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 8;
					break;
				}
				// Each character is XORed with key^mask, so for a given position the same key and
				// mask applied a second time gives back the original character.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves past the segment so that position points at the next length character, or at
			// the block end.
			position += segmentLength;
			if (position < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			// When the second block is done the loop stops; otherwise the state below switches to
			// the second block.
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			segmentLength = 23;
			position = -1;
			// The second block uses its own key, and its first segment is 23 characters long.
			key = 97;
			lastBlob = true;
		}
		// Both fonts and the header and footer texts read from this table, so they are assigned
		// only after the table is complete.
		strings = decoded;
		headerText = strings[122];
		footerText = strings[123];
		plainFont = new Font(strings[111], Font.PLAIN, 12);
		boldFont = new Font(strings[40], Font.BOLD, 12);
	}

	/**
	 * Makes a toggled checkbox bold when selected and plain otherwise, then enables or disables
	 * the limit and advanced panels to match their checkboxes; the advanced checkbox itself is
	 * disabled at the end of every call.
	 */
	private void updateOptions(JCheckBox src) {
		if(src != null) {
			if(src.isSelected()) {
				src.setFont(boldFont);
			}
			else {
				src.setFont(plainFont);
			}
		}
		Bindings.setEnabled(limitPanel, limitCheckBox.isSelected());
		Bindings.setEnabled(advancedPanel, advancedCheckBox.isSelected());
		advancedCheckBox.setEnabled(false);
	}
	
	/**
	 * Takes only the first file, and only if it exists on disk; an empty array leaves the field as
	 * it is.
	 */
	void fillFieldFromFiles(File[] files, JTextField field) {
		if (files.length > 0) {
			if (files[0].exists()) {
				field.setText(files[0].getAbsolutePath());
			}
		}
	}

	/**
	 * Opens a directories-only chooser that starts at the field's current text, writes the chosen
	 * path into the field and returns it; returns null on cancel or error.
	 */
	private File chooseDirectory(JTextField f, String dialogTitle) {
		File selectedDir = null;
		String startDir = f.getText();
		fileChooser.setCurrentDirectory(new File(startDir));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(dialogTitle);
		int cancelVal = fileChooser.showOpenDialog(frame);
		frame.requestFocus();
		
		switch (cancelVal) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				// If the selection does not exist on disk, its parent directory is used instead,
				// so the field always gets an existing location or its parent.
				selectedDir = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile()
						: new File(fileChooser.getSelectedFile().getParent());
				f.setText(selectedDir.getAbsolutePath());
			}
			break;
		case JFileChooser.ERROR_OPTION:
			break;
		case JFileChooser.CANCEL_OPTION:
			break;
		}
		return selectedDir;
	}

	/**
	 * Shows a status first, then loads only if the path exists; returns true when a load was
	 * attempted, whatever its outcome.
	 */
	boolean loadIfExists(JTextField f, JLabel label) {
		String basePath = f.getText();
		File potentialTreeDirectory = new File(basePath);
		if (label != null) {
			label.setText(strings[92]);
		}
		if (potentialTreeDirectory.exists()) {
			loadTree(f, label);
			return true;
		}
		if (label != null) {
			label.setText(strings[118]);
		}
		return false;
	}

	private void loadTree(JTextField f, JLabel label) {
		File treeDir = new File(f.getText());
		// Loads a Database from the directory in the field; the load's result becomes loadedTree
		// and decides which branch below runs.
		DatabaseLoader<Database> loader = new DatabaseLoader<>(Database.class, treeDir.toPath());
		loadedTree = loader.load();
		if (hasTree()) {
			exportButton.setEnabled(true);
			long size = (loadedTree.countEntries());
			// Status reads as a prefix, the number of entries and a suffix from the table.
			label.setText(strings[80] + size + strings[15]);
			StringWriter writer = new StringWriter();
			// The report goes into a StringWriter and is shown only if writeReport returns true;
			// otherwise a fixed message from the table takes its place.
			boolean status = loader.writeReport(new PrintWriter(writer),0);
			if(status) {
				outputArea.setText(writer.toString());
			}
			else {
				outputArea.setText(strings[43]);
			}
		} else {
			exportButton.setEnabled(false);
			label.setText(strings[104]);
		}
	}

	private boolean hasTree() {
		return (loadedTree != null);
	}

	/**
	 * Locks the controls, writes the loaded entries to disk and then unlocks the controls; without
	 * a loaded tree it shows a warning and returns at once.
	 */
	private void exportAll() {
		
		if(!hasTree()) {
			JOptionPane.showMessageDialog(frame, strings[48], strings[72], JOptionPane.WARNING_MESSAGE);
			return;
		}
		frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));		
		Bindings.setEnabled(exportPanel, false);
		browseButton.setEnabled(false);
		exitButton.setEnabled(false);
		exportButton.setEnabled(false);
		exportButton.setText(strings[10]);
		
		final String extension = strings[45];
		String basePath = pathField.getText();
		// Strips one trailing separator so the output suffix is appended to the directory name
		// itself, not after a separator inside it.
		if(basePath.endsWith(File.separator)){basePath = basePath.substring(0,basePath.length()-1);}
		Log.info(basePath + strings[38]);
		
		Date startDate = new Date();
		progressBar.setValue(0);
		progressBar.revalidate();
		progressBar.repaint();
		long startmillis = Calendar.getInstance().getTimeInMillis();

		
		final long start = Calendar.getInstance().getTimeInMillis();
		final String tempSep = "";
		final String targetBase = basePath;
		long time = Calendar.getInstance().getTimeInMillis();
		// Chooses between one combined file and one file per level.
		boolean combined = formatRadioA.isSelected();
		
		ExportJob exportJob = loadedTree.createExportJob();
		
		
		// The overall entry total is the divisor for every progress update in both branches.
		long total = exportJob.getTotalCount();
		AtomicLong counter = new AtomicLong(total);
		AtomicLong completed = new AtomicLong();
		if(combined) {
					
			OutputStream to = null;
			try {
				// Combined output goes to the base path followed by the extension from the table.
				String filename = targetBase + tempSep + extension;
				File file = new File(filename);
				to = new BufferedOutputStream(new FileOutputStream(file));
				PrintWriter writer = new PrintWriter(to);

				AtomicLong internalProgress = new AtomicLong();
				exportJob.visitAll((job) -> {
					
					// Write the entry count first
					writer.println(new AtomicLong(((ExportJob)job).getTotalCount()).toString());
					for(PageKey entry: ((ExportJob)job)) {
						lineBuffer = formatSample(entry);
						writer.println(lineBuffer.toString()
										);
						long index = internalProgress.getAndIncrement();
						
						// Progress is computed in tenths of a percent and the bar moves only on
						// whole percents. For example, with a total of 2000, index 20 gives 10, so
						// the bar shows 1, while index 25 gives 12 and is skipped.
						int val = (int) (1000.0F * index / total);
						if(val%10==0 && val!=0) {
							progressBar.setValue((int) (100.0F * index / total));
						}						
					} 
					writer.flush();
					((ExportJob)job).finish();
					completed.incrementAndGet();
					return true;
				});		
				writer.close();
				to.close();
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			} finally {
				if(to != null) {
					try {
						to.close();
					} catch (IOException e) {
						
					}
				}
			}

		}
		else {
			AtomicLong internalProgress = new AtomicLong();
			// Per-level mode writes one file per job, visited level by level, and each file is
			// truncated before it is written.
			exportJob.visitInOrder(ExportOrder.LEVEL_BY_LEVEL, (job) -> {
				// Files are named base path, a fixed infix, the job's level and then the
				// extension, so each level gets its own file.
				String filename = targetBase + strings[8] + ((ExportJob)job).getLevel() + tempSep + extension;
				File file = new File(filename);
				try (OutputStream to = new BufferedOutputStream(new FileOutputStream(file, false))) {
					PrintWriter writer = new PrintWriter(to);
					// Unlike the combined branch, which writes getTotalCount, each per-level file
					// starts with getCount.
					long quantity = (((ExportJob)job).getCount());
					writer.println(new AtomicLong(quantity).toString());
					for(PageKey entry: ((ExportJob)job)) {
						lineBuffer = formatSample(entry);
						writer.println(lineBuffer.toString());
						long index = internalProgress.getAndIncrement();
						int val = (int) (1000.0F * index / total);
						if(val%10==0 && val!=0) {
							progressBar.setValue((int) (100.0F * index / total));
						}
					} 
					writer.flush();
				} catch (final IOException e) {
					// A write failure is only logged, and the job is still finished and counted,
					// so later levels are still written.
					Log.logger.error(Log.stackTrace(e));
				}
				((ExportJob)job).finish();
				completed.incrementAndGet();
				return true;
			});
		}
		// The bar is reset and then set to 100, so it shows completion whichever progress values
		// were reached during the export.
		progressBar.setValue(0);
		progressBar.repaint();
		
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		progressBar.setValue(100);
		progressBar.revalidate();
		progressBar.repaint();
		browseButton.setEnabled(true);
		exitButton.setEnabled(true);
		exportButton.setEnabled(true);
		// Label text changes from the in-progress text set at the start to a separate finished
		// text.
		exportButton.setText(strings[112]);
		Bindings.setEnabled(exportPanel, true);
		progressBar.setIndeterminate(false);
	}
	
	/**
	 * Builds one line: negated Y, X and Z, each passed to appendPadded with width 5, then depth
	 * and the red, green and blue channels of the entry's color, all joined by separator. Returns
	 * lineBuffer itself, not a copy.
	 */
	private StringBuilder formatSample(PageKey entry) {
		int pixel = entry.getColor();
		int depth = entry.getDepth();
		int r = ImageUtils.getChannel(pixel, Channel.RED);
		int g = ImageUtils.getChannel(pixel, Channel.GREEN);
		int b = ImageUtils.getChannel(pixel, Channel.BLUE);
		lineBuffer.setLength(0);
		Strings2.appendPadded(-entry.getY(), 5, lineBuffer, false);
		lineBuffer.append(separator);
		Strings2.appendPadded(entry.getX(), 5, lineBuffer, false);
		lineBuffer.append(separator);
		Strings2.appendPadded(entry.getZ(), 5, lineBuffer, false);
		lineBuffer.append(separator)
		.append(Integer.toString(depth)).append(separator)
		.append(Integer.toString(r)).append(separator)
		.append(Integer.toString(g)).append(separator)
		.append(Integer.toString(b));
		return lineBuffer;
	}
	
	/**
	 * Does nothing until a tree is loaded; otherwise it appends two header lines to the output
	 * area and hands an empty map and the message to KeyCounter, which runs later on the event
	 * dispatch thread.
	 */
	protected void previewOutput() {
		if(loadedTree != null) {
			HashMap dataMap = new HashMap<>();
			String msg = strings[93];
			outputArea.append(strings[4]+msg);
			outputArea.append(strings[16]+msg);
			EventQueue.invokeLater(new KeyCounter(this, dataMap, msg));
		}
	}

}
