/*
 * Builds a Swing window for picking a source folder and a target folder, then running each scanned
 * entry's clean step into the target while logging progress. Picking or dropping a source calls
 * checkSource, which creates a FileScanner2, may fill in a target path and calls checkTarget.
 * checkTarget reads the free space on the target's root and compares it in updateSpaceInfo with an
 * estimate built from fileCount, totalSize and the option boxes. Start stays enabled only while
 * these checks pass, and it hands the scanner's entries to runProcessing and processFiles off the
 * event thread. main must build the frame before it creates the shared fileChooser that both
 * browse actions use.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ranges.Angles;

public class CopyFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds every label, font name, layout constraint and property key by position, so an index
	 * change anywhere changes which text a control gets.
	 */
	private static final String[] stringTable;

	// Decodes the encoded string table from two length-prefixed blocks
	static {
		// All 160 slots are pre-filled by the fill below, so any index that decoding does not
		// reach reads as an empty string rather than null.
		String[] decoded = new String[160];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 7;
		int position = -1;
		int key = 8;
		boolean secondBlock = false;
		java.util.Arrays.fill(decoded, "");
		// Each pass pre-increments position past the previous length character, decodes
		// segmentLength characters from there, and then lands position on the character that holds
		// the next segment's length.
		while (dataLength > 0) {
			position++;
			decoded[count++] = decodeSegment(data.substring(position, position + segmentLength), key);
			position += segmentLength;
			// While characters remain in the block, that character's code is the length of the
			// next segment.
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			// At the end of the first block the loop switches once to the second block, with its
			// own starting length and key; the end of the second block ends the loop.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			segmentLength = 20;
			position = -1;
			key = 116;
		}
		stringTable = decoded;
	}

	/**
	 * Set in main and used as the parent of the dialogs and file choosers.
	 */
	private static CopyFrame instance;
	/**
	 * Replaced on each successful checkSource; the Start action reads its entries.
	 */
	private FileScanner2 scanner = null;
	private static JButton browseSourceButton;
	private static JButton startButton;
	private static JButton exitButton;
    private GaugeBar progressBar;
    private GaugeBar countBar;
    private static JTextField sourcePathField;
    /**
     * Created in main after the frame, and shared by browseSource and browseTarget, so the chooser
     * keeps its last directory between calls.
     */
    private static FileChooser2 fileChooser;
    private static String lastSourceDir = "";
    private static JLabel rootLabel;
    private static JPanel advancedPanel;
    /**
     * Package-visible and handed to each FileScanner2 together with scanBar.
     */
    static JLabel statusLabel;
    private JScrollPane logScroll;
    private LogTextArea logArea;
    private JPanel logPanel;
    /**
     * Fixed pool with one thread per available processor.
     */
    private static final ExecutorService workerPool = Executors.newFixedThreadPool(
    	        Runtime.getRuntime().availableProcessors()
    	    );
    private JPanel sourcePanel;
    private JLabel progressLabel;
    private JLabel countLabel;
    private JSpinner limitSpinner;
    private JLabel limitUnitLabel;
    private JRadioButton singleModeButton;
    private JRadioButton batchModeButton;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JTextField targetPathField;
    private JLabel targetLabel;
    private JLabel freeLabel;
    private JButton browseTargetButton;
    private JPanel typePanel;
    private GaugeBar scanBar;
    ToggleOption typeOptionOne;
    private ToggleOption typeOptionTwo;
    ToggleOption typeOptionThree;
    ToggleOption typeOptionFour;
    ToggleOption typeOptionFive;
    ToggleOption typeOptionSix;
    ToggleOption typeOptionSeven;
    private JLabel requiredLabel;
    private JPanel spacePanel;
    private final ButtonGroup spareGroup = new ButtonGroup();
    /**
     * Together these flags decide whether Start is enabled, in checkSource and checkTarget.
     */
    private boolean sourceValid = false;
    private boolean targetValid = false;
    /**
     * Usable bytes on the target's root and the bytes the current options need; updateSpaceInfo
     * compares the two.
     */
    private long freeBytes = 0;
    private long requiredBytes = 0;
    /**
     * Estimate factors: copyMultiplier scales fileCount, while mergeMultiplier and extraMultiplier
     * scale totalSize (for example, a totalSize of 100 gives a merge estimate of 2800).
     */
    private float copyMultiplier = 1.5f;
    private float mergeMultiplier = 28.0f;
    private float extraMultiplier = 1.0f;
    /**
     * Read by updateSpaceInfo; no code in this class assigns them.
     */
    int fileCount = 0;
    long totalSize = 0;
    /**
     * While false, checkSource overwrites the target field with a path derived from the source's
     * parent.
     */
    private boolean targetManuallySet = false;
    /**
     * True for the length of runProcessing; confirmExit asks before quitting only while it is set.
     */
    boolean running = false;
	
    private JSpinner delaySpinner;
    private JLabel delayUnitLabel;
    private JCheckBox delayCheckBox;
    private JCheckBox limitCheckBox;
    private JPanel limitPanel;   
    /**
     * Entry i is 10^i; formatFixed uses it to count the leading zeros of the fractional digits.
     */
    private static final int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000};
    private JCheckBox verifyCheckBox;
    private JPanel modePanel;
    JCheckBox firstOptionBox;  
    JCheckBox secondOptionBox;
	JCheckBox comboEnableBox;
    private JCheckBox overwriteBox;
    private JRadioButton altModeButton;
    private JRadioButton defaultModeButton;
    private final ButtonGroup altGroup = new ButtonGroup();
    private JComboBox modeCombo;
    JPanel comboPanel;
    	
    
	public CopyFrame() {
		
        int[] config = ConfigLoader.load();
		
		// The listener is given this frame, and EXIT_ON_CLOSE below ends the process when the
		// window closes.
		addWindowListener(new WindowCloser(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CopyFrame.class.getResource(stringTable[65])));
		setTitle(stringTable[75]);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", stringTable[46], stringTable[23]));
		sourcePanel = new JPanel();
		String title = stringTable[27];
		// Create the TitledBorder with dynamic title
		TitledBorder border = new TitledBorder(
		    new EtchedBorder(EtchedBorder.LOWERED, null, null),
		    title,
		    TitledBorder.LEADING, TitledBorder.TOP,
		    null,
		    new Color(0, 0, 0)
		);

		// Make the title bold italic
		border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));

		// Apply the border to the panel
		sourcePanel.setBorder(border);

		// Add to layout
		getContentPane().add(sourcePanel, stringTable[10]);

		sourcePanel.setLayout(new MigLayout("", stringTable[42], stringTable[153]));

		// Accept files dropped onto the panel
		new ButtonBinder(sourcePanel, Bindings.createBorder(Color.BLUE, title), true, files -> {
		    // Dropped files take the same path as typed or browsed ones and end in checkSource.
		    onSourceDropped(files);
		});

		JLabel SourceLabel = new JLabel(stringTable[92]);
		sourcePanel.add(SourceLabel, stringTable[88]);

		scanBar = new GaugeBar();
		sourcePanel.add(scanBar, stringTable[40]);
		
		statusLabel = new JLabel(stringTable[128]);
		sourcePanel.add(statusLabel, stringTable[61]);
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);		
			
		sourcePathField = new JTextField();
		sourcePanel.add(sourcePathField, stringTable[1]);
		sourcePathField.setFont(new Font(stringTable[53], Font.PLAIN, 10));
		// The key listener receives this frame so that typing in the source field can reach the
		// frame's checks.
		sourcePathField.addKeyListener(new FirstActionKeyListener(this));
		sourcePathField.setColumns(10);
		new ButtonBinder(sourcePathField, files -> {
		    onSourceDropped(files); 
		});
		
		browseSourceButton = new JButton(stringTable[73]);
		sourcePanel.add(browseSourceButton, stringTable[52]);
		browseSourceButton.addActionListener(event -> browseSource());
		
		singleModeButton = new JRadioButton(stringTable[78]);
		// This starts selected, but selecting batchModeButton in the same group further down
		// deselects it.
		singleModeButton.setSelected(true);
		modeGroup.add(singleModeButton);
		sourcePanel.add(singleModeButton, stringTable[98]);
		singleModeButton.addActionListener(event -> {
			updateOptionStates(singleModeButton);
		});
		
		typePanel = new JPanel();
		typePanel.setBorder(new LineBorder(new Color(192, 192, 192)));
		sourcePanel.add(typePanel, stringTable[80]);
		
		typeOptionOne = new ToggleOption(stringTable[58]);
		typePanel.add(typeOptionOne, stringTable[106]);
		
		typeOptionTwo = new ToggleOption(stringTable[118]);
		typePanel.add(typeOptionTwo, stringTable[137]);
		
		typeOptionThree = new ToggleOption(stringTable[100]);
		typePanel.add(typeOptionThree, stringTable[107]);
		
		typeOptionFour = new ToggleOption(stringTable[85]);
		typePanel.add(typeOptionFour, stringTable[138]);
		
		typeOptionFive = new ToggleOption(stringTable[26]);
		typePanel.add(typeOptionFive, stringTable[145]);
		
		typeOptionSix = new ToggleOption(stringTable[12]);
		typePanel.add(typeOptionSix, stringTable[121]);
		
		typeOptionSeven = new ToggleOption(stringTable[67]);
		typePanel.add(typeOptionSeven, stringTable[146]);
		// A JPanel already uses a FlowLayout, which takes no placement from the constraint strings
		// passed to add above.
		typePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));	
		
		advancedPanel = new JPanel();
		
		// Create the label
		JLabel targetTitleLabel = new JLabel(stringTable[148]);
		targetTitleLabel.setOpaque(true); // gives it a solid background
		targetTitleLabel.setFont(targetTitleLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		// Create the custom border with that label
		LabeledBorder targetBorder = new LabeledBorder(targetTitleLabel, advancedPanel, BorderFactory.createEtchedBorder());

		// Apply to the panel
		advancedPanel.setBorder(targetBorder);
		// Accept files dropped onto the panel
		new ButtonBinder(advancedPanel, Bindings.createBorder(Color.BLUE, targetTitleLabel.getText()), true, files -> {
		    onTargetDropped(files);
		});
		
		// Add to layout
		getContentPane().add(advancedPanel, stringTable[111]);
		advancedPanel.setLayout(new MigLayout("", stringTable[33], stringTable[136]));
		
		targetLabel = new JLabel(stringTable[122]);
		advancedPanel.add(targetLabel, stringTable[62]);
		
		targetPathField = new JTextField();
		targetPathField.setFont(new Font(stringTable[54], Font.PLAIN, 10));
		targetPathField.setColumns(10);
		// Works like the source listener, for the target field.
		targetPathField.addKeyListener(new SecondActionKeyListener(this));
		advancedPanel.add(targetPathField, stringTable[124]);
		browseTargetButton = new JButton(stringTable[72]);
		browseTargetButton.addActionListener(event -> browseTarget());
		advancedPanel.add(browseTargetButton, stringTable[44]);
		
		limitPanel = new JPanel();
		advancedPanel.add(limitPanel, stringTable[16]);
		limitPanel.setLayout(new MigLayout("", stringTable[150], stringTable[82]));
		
		limitCheckBox = new JCheckBox(stringTable[155]);
		limitCheckBox.addActionListener(event -> updateOptionStates(limitCheckBox));
		limitPanel.add(limitCheckBox, stringTable[45]);
		// Starts checked, so the limit spinner is shown once updateOptionStates first runs.
		limitCheckBox.setSelected(true);
		limitSpinner = new JSpinner();
		limitSpinner.setFont(new Font(stringTable[54], Font.BOLD, 11));
		limitPanel.add(limitSpinner, stringTable[49]);
		// Starts at 40, has a minimum of 0, no maximum and a step of 10; runProcessing reads this
		// as the limit count.
		limitSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(40), Integer.valueOf(0), null, Integer.valueOf(10)));
		limitSpinner.setMinimumSize(new Dimension(50, 20));
		
		limitUnitLabel = new JLabel("");
		limitUnitLabel.setFont(new Font(stringTable[54], Font.BOLD, 11));
		limitPanel.add(limitUnitLabel, stringTable[130]);
		
		delayCheckBox = new JCheckBox(stringTable[84]);
		// Disabled and unchecked, so the delay spinner and its unit label stay hidden unless the
		// box is enabled elsewhere.
		delayCheckBox.setEnabled(false);
		delayCheckBox.addActionListener(event -> updateOptionStates(delayCheckBox));
		limitPanel.add(delayCheckBox, stringTable[71]);
		
		delaySpinner = new JSpinner();
		delaySpinner.setFont(new Font(stringTable[54], Font.BOLD, 11));
		delaySpinner.setEnabled(false);
		limitPanel.add(delaySpinner, stringTable[38]);
		// Milliseconds from 1 to 50; runProcessing divides by 1000, so 3 becomes 0.003 seconds.
		delaySpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		delaySpinner.setMinimumSize(new Dimension(50, 20));
		
		delayUnitLabel = new JLabel(stringTable[50]);
		delayUnitLabel.setFont(new Font(stringTable[54], Font.BOLD, 11));
		limitPanel.add(delayUnitLabel, stringTable[2]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, stringTable[104]);
		logPanel.setLayout(new MigLayout(stringTable[141], stringTable[147], stringTable[55]));
			
		logArea = new LogTextArea();
		logArea.setFont(new Font(stringTable[35], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		
		logScroll = new JScrollPane(logArea);
		logPanel.add(logScroll, stringTable[142]);

		JPanel controlPanel = new JPanel();
		getContentPane().add(controlPanel, stringTable[105]);

		controlPanel.setLayout(new MigLayout(stringTable[20], stringTable[47], stringTable[0]));
			
		JPanel statusPanel = new JPanel();
		controlPanel.add(statusPanel, stringTable[76]);

		statusPanel.setLayout(new MigLayout("", stringTable[156], stringTable[143]));

		rootLabel = new JLabel("");
		statusPanel.add(rootLabel, stringTable[117]);

		countLabel = new JLabel(stringTable[8]);
		statusPanel.add(countLabel, stringTable[140]);

		countBar = new GaugeBar();
		statusPanel.add(countBar, stringTable[31]);
		
		this.progressLabel = new JLabel(stringTable[69]);
		statusPanel.add(progressLabel, stringTable[126]);
			      
		progressBar = new GaugeBar();
		statusPanel.add(progressBar, stringTable[14]);
			
		exitButton = new JButton(stringTable[57]);
		exitButton.addActionListener(event -> confirmExit());
		startButton = new JButton(stringTable[34]);
		// Start stays off until checkSource finds an existing source with a resolvable root.
		startButton.setEnabled(false);
		// Runs on the common ForkJoin pool, so the window stays responsive; scanner is non-null
		// whenever Start is enabled, because only a valid checkSource enables it.
		startButton.addActionListener(event -> 
		CompletableFuture.runAsync(() -> runProcessing(scanner.getEntries()))
		);
		controlPanel.add(startButton, stringTable[17]);
		startButton.setEnabled(false);
		controlPanel.add(exitButton, stringTable[5]);
		

		
		spacePanel = new JPanel();
		advancedPanel.add(spacePanel, stringTable[113]);
		spacePanel.setLayout(new MigLayout(stringTable[20], stringTable[59], stringTable[109]));

		freeLabel = new JLabel(stringTable[132]);	
		spacePanel.add(freeLabel, stringTable[137]);
			
		requiredLabel = new JLabel(stringTable[39]);			
		spacePanel.add(requiredLabel, stringTable[70]);
		
		// Hidden until a scan needs it.
		scanBar.setVisible(false);
		
		// Applies the initial bold or plain fonts and the spinner visibility for the default
		// checkbox states.
		updateOptionStates(singleModeButton);
		defaultModeButton = new JRadioButton(stringTable[110]);
		defaultModeButton.setSelected(true);
		altGroup.add(defaultModeButton);
		sourcePanel.add(defaultModeButton, stringTable[112]);
		
		batchModeButton = new JRadioButton(stringTable[116]);
		batchModeButton.setEnabled(false);
		// Being in modeGroup, this selection deselects singleModeButton, so runProcessing's
		// processing branch runs only after the user picks the single mode again.
		batchModeButton.setSelected(true);
		modeGroup.add(batchModeButton);
		sourcePanel.add(batchModeButton, stringTable[129]);
		
		altModeButton = new JRadioButton(stringTable[157]);
		altGroup.add(altModeButton);
		sourcePanel.add(altModeButton, stringTable[158]);
		batchModeButton.addActionListener(event -> updateOptionStates(batchModeButton));
		
		// The minimum window size comes from this pack, before modePanel is added; the revalidate
		// further down lays out the controls added after it.
		this.pack();
		this.setMinimumSize(this.getSize());
		this.setLocationRelativeTo(null); 
		// The target panel stays disabled until a source check succeeds.
		setPanelEnabled(advancedPanel, false);
		
		modePanel = new JPanel();
		advancedPanel.add(modePanel, stringTable[93]);
		modePanel.setLayout(new MigLayout("", stringTable[77], stringTable[143]));
		
		firstOptionBox = new JCheckBox(stringTable[68]);
		firstOptionBox.addActionListener(new ToggleListener(this));
		// Checked by default, so the space estimate includes totalSize times mergeMultiplier.
		firstOptionBox.setSelected(true);
		modePanel.add(firstOptionBox, stringTable[45]);
		
		secondOptionBox = new JCheckBox(stringTable[120]);
		secondOptionBox.addActionListener(new SettingToggleListener(this));
		modePanel.add(secondOptionBox, stringTable[15]);
		
		comboPanel = new JPanel();
		modePanel.add(comboPanel, stringTable[102]);
		comboPanel.setLayout(new MigLayout(stringTable[20], stringTable[149], stringTable[144]));
		
		comboEnableBox = new JCheckBox(stringTable[125]);
		comboPanel.add(comboEnableBox, stringTable[3]);
		
		overwriteBox = new JCheckBox(stringTable[127]);
		comboPanel.add(overwriteBox, stringTable[140]);
		
		modeCombo = new JComboBox();
		comboPanel.add(modeCombo, stringTable[152]);
		modeCombo.addActionListener(new RefreshListener(this));
		// Two choices; updateSpaceInfo compares the selected text with stringTable[37] and ignores
		// case.
		modeCombo.setModel(new DefaultComboBoxModel(new String[] {stringTable[131], stringTable[36]}));
		modeCombo.setSelectedIndex(0);
		modeCombo.setMaximumRowCount(2);
		modeCombo.setEditable(false);
		comboEnableBox.addActionListener(new RedrawListener(this));
		
		verifyCheckBox = new JCheckBox(stringTable[94]);
		modePanel.add(verifyCheckBox, stringTable[66]);
		
		// The combo row is enabled only while the second option box is checked.
		Bindings.setEnabled(comboPanel, secondOptionBox.isSelected());
		
		this.revalidate();
		this.setVisible(true);
		
		// When no stored configuration exists, a three-int array of zeros is written through
		// ConfigLoader.
		if ((Settings6.getConfig()) == null) {
		    int[] defaultConfig = new int[3];
		    ConfigLoader.store(defaultConfig);
		}

	}
	
	/**
	 * overwrite starts at 0, which equals JOptionPane.YES_OPTION, so when nothing is running the
	 * process exits with code 2 at once. While running, only a Yes answer exits; No (1) or closing
	 * the dialog (-1) leaves processing going.
	 */
	public void confirmExit() {
    	int overwrite = 0;
		if (running) { 
		overwrite = JOptionPane.showConfirmDialog(instance, stringTable[48], stringTable[79], JOptionPane.YES_NO_OPTION);
        }
        if (overwrite == JOptionPane.YES_OPTION) {
        	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        	System.exit(2);
		}
    }
		
	/**
	 * Sets the Aluminium theme properties and the look and feel before any component exists; a
	 * failure is logged at debug level and the default look is kept.
	 */
	public static void main(String[] args) {
		
		Properties props = new Properties();
		props.put(stringTable[97], "");
		props.put(stringTable[139], stringTable[89]);
		props.put(stringTable[108], stringTable[28]);
		props.put(stringTable[25], stringTable[28]);
		props.put(stringTable[21], stringTable[151]);
		props.put(stringTable[9], stringTable[6]);
		props.put(stringTable[43], stringTable[29]);
		  try { 
			  AluminiumLookAndFeel.setTheme(props);
			  UIManager.setLookAndFeel(stringTable[95]);
		  } catch(Exception e) { 
			  Log.logger.debug(Log.stackTrace(e)); }
		  Log.info(stringTable[4]);
          instance = new CopyFrame();
          
          instance.setVisible(true); 
          // Created only after the frame is built, so a browse action needs the constructor to
          // have finished.
          fileChooser = new FileChooser2();
          }
	
	    /**
	     * Every call refreshes the same controls whichever button is passed, which lets
	     * setPanelEnabled pass null. Each spinner and its unit label are shown only while their
	     * checkbox is checked.
	     */
	    private void updateOptionStates(AbstractButton sourceButton) {
	    	updateButtonFont(singleModeButton);
	    	updateButtonFont(batchModeButton);
	    	updateButtonFont(delayCheckBox);
	    	delaySpinner.setVisible(delayCheckBox.isSelected());
	    	delayUnitLabel.setVisible(delayCheckBox.isSelected());
	    	updateButtonFont(limitCheckBox);
	    	limitSpinner.setVisible(limitCheckBox.isSelected());
	    	limitUnitLabel.setVisible(limitCheckBox.isSelected());
	    }
	    
	    /**
	     * A null button is skipped. A selected button first gets the selected font; it keeps that
	     * font only when ConfigLoader.load() returns null, and in every other case the method ends
	     * with the plain font.
	     */
	    private void updateButtonFont(AbstractButton button) {
	    	int[] config = ConfigLoader.load();
	    	if (button != null) {
	    		if (button.isSelected()) {
	    			button.setFont(Colors.selectedFont);
	    			if (config == null) {
	    				return;
	    			}
	    		}
	    	    button.setFont(Colors.plainFont);
	    	}
	    }
	    
	    /**
	     * A source counts as valid only if it exists and toRealPath, which resolves links and
	     * fails on paths it cannot access, yields a root; a failure is logged and the source stays
	     * invalid.
	     */
	    final boolean checkSource() {
	    	sourceValid = false; // assume invalid until proven otherwise
	    	
	    	String path = sourcePathField.getText();
	    	File dir = new File(path);
	    	
	    	if (dir.exists()) {
	    	    Path root = null;
				try {
					root = Paths.get(path).toRealPath().getRoot();
				} catch (IOException e1) {
					Log.logger.debug(Log.stackTrace(e1));
				}
	    	    if (root != null) {
	    	    	System.out.println(root);
	    	        sourceValid = true;
	    	        if (scanner != null) {
	    	            scanner = null;
	    	        }
	    	        
					// The new scanner receives the status label and scan bar, and loadDirectory
					// starts reading the chosen folder.
					scanner = new FileScanner2(this, dir, statusLabel, scanBar);
					scanner.loadDirectory(dir);
					// For example, a source of /data/in gives a target of /data/ followed by the
					// stringTable[11] suffix, which is then checked at once. Filesystem roots have
					// no parent and are skipped.
					if(!targetManuallySet && dir.getAbsoluteFile().getParent() != null) {
						String inferredTarget = new StringBuilder(dir.getAbsoluteFile().getParent())
					            .append(File.separator)
					            .append(stringTable[11])
					            .toString();
					    targetPathField.setText(inferredTarget);
					    checkTarget();
					}
	    	    }
	    	}
	    	// Start is enabled here on sourceValid alone, which overrides the combined result of
	    	// the checkTarget call above.
	    	startButton.setEnabled(sourceValid);
	        setPanelEnabled(advancedPanel, sourceValid);
	        return sourceValid;
	    }

	    
	    /**
	     * When the path ends with stringTable[103], it is treated as a file and its parent folder
	     * is checked instead. The root comes from the path as typed, so a relative path such as
	     * "out" has no root and stays invalid.
	     */
	    final boolean checkTarget() {
	        targetValid = false;

	        String path = targetPathField.getText();
	        String filenameEnd = stringTable[103];
	        File dir = new File(path);
	        if (path.endsWith(filenameEnd)) {
	        	 dir = new File(dir.getParent());
	        	 
	        }
	        if (dir.exists()) {
	        	Path root = null;
	            Path start = dir.toPath();
	            root = start.getRoot();
	            if (root != null) {
	                // Usable space on the root of the target's filesystem, in bytes;
	                // updateSpaceInfo decides validity from it.
	                freeBytes = root.toFile().getUsableSpace();
	    	    	System.out.println(root);
	    	        targetValid = updateSpaceInfo();
	    	    }
	        }

	        startButton.setEnabled(sourceValid && targetValid);
	        setPanelEnabled(advancedPanel, sourceValid);
	        return targetValid;
	    }

	    /**
	     * Truncates to whole MiB before the last division, so 1,610,612,736 bytes gives 1536 /
	     * 1024 = 1.5, and 1,048,575 bytes gives 0.0.
	     */
	    private float bytesToGb(long bytes) {
	        return (bytes / 1024L / 1024L) / 1024.0f;
	    }

	        
	    /**
	     * The estimate is the larger of the copy need and the merge need. With fileCount 1000 the
	     * copy need is 1500; with totalSize 100 and the first box checked the merge need is 2800.
	     * The combo choice then adds another 2800 (plus 100 when a configuration is loaded) or
	     * 100.
	     */
	    final boolean updateSpaceInfo() {
	    	final int[] config = ConfigLoader.load();
	        long copySpaceNeeded = (long)(fileCount * copyMultiplier);
	        long mergeSpaceNeeded = 0;
	        if (firstOptionBox.isSelected()) mergeSpaceNeeded = (long)(totalSize * mergeMultiplier); 
	        if (comboEnableBox.isSelected()) {
	        		 if (modeCombo.getSelectedItem().toString().equalsIgnoreCase(stringTable[37])) {
	        			 mergeSpaceNeeded += (long)(totalSize * mergeMultiplier);
	        			 if(config != null) mergeSpaceNeeded += (long)(totalSize * extraMultiplier);
	        		 } else {
	        			    mergeSpaceNeeded += (long)(totalSize * extraMultiplier);
	        		 }
	        }
	        requiredBytes = Math.max(copySpaceNeeded, mergeSpaceNeeded);
	        float freeGB = bytesToGb(freeBytes);
	        freeLabel.setText(stringTable[51] + String.format(stringTable[101], freeGB) + stringTable[91]);
	        float requiredGb = bytesToGb(requiredBytes);
	        requiredLabel.setText(stringTable[123] + String.format(stringTable[133], requiredGb) + stringTable[63]);
			// The 0.1% tolerance lets the need exceed free space slightly: with 1,000,000 free, a
			// need of 1,001,000 passes and 1,001,001 fails.
			if (requiredBytes > freeBytes * 1.001) {
				freeLabel.setForeground(Color.RED);
				freeLabel.setFont(new Font(stringTable[54], Font.BOLD, 12));
				requiredLabel.setForeground(Color.RED);
				requiredLabel.setFont(new Font(stringTable[54], Font.BOLD, 12));
				return false;
			} else {
				freeLabel.setForeground(Colors.okColor);
				freeLabel.setFont(new Font(stringTable[54], Font.BOLD, 12));
				requiredLabel.setForeground(Colors.okColor);
				requiredLabel.setFont(new Font(stringTable[54], Font.BOLD, 12));
				return true;
			}
	    }

	
	/**
	 * Only the first dropped file is used; an empty drop or a file that no longer exists changes
	 * nothing.
	 */
	private void onSourceDropped(File[] files) {
			if (files.length > 0) {
		    		File inferredFile = files[0];
		        
		        if (inferredFile.exists()) {
		        		String inferredPath = inferredFile.getAbsolutePath();
		                sourcePathField.setText(inferredPath);
		                checkSource();
		        }
		    }
	}
	
	/**
	 * Uses the first dropped item; a null or missing file leaves the target unchanged.
	 */
	private void onTargetDropped(File[] files) {
	    File dir = files[0];
	    if (dir != null && dir.exists()) {
	        String inferredPathPath = dir.getAbsolutePath();
	        targetPathField.setText(inferredPathPath);
            checkTarget();
	    }
	}
	
	/**
	 * The chooser opens at the current source only when the last check succeeded; otherwise it
	 * keeps whatever directory it last showed.
	 */
	private void browseSource() {
		if (sourceValid) {
			lastSourceDir = sourcePathField.getText();
			File currentDir = new File(lastSourceDir);
			fileChooser.setCurrentDirectory(currentDir);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	fileChooser.setDialogTitle(stringTable[96]);
    	File inferredFile = null;
		int returnValue = fileChooser.showOpenDialog(instance);
        instance.requestFocus();
        
        switch (returnValue) {
        case JFileChooser.APPROVE_OPTION:
            if (fileChooser.getSelectedFile() != null) {
                // A selected name that does not exist is replaced by its parent folder.
                inferredFile = fileChooser.getSelectedFile().exists() ? 
						            			fileChooser.getSelectedFile() : 
						            			new File(fileChooser.getSelectedFile().getParent());
                sourcePathField.setText(inferredFile.getAbsolutePath());
                checkSource();
            }
            break;
        default:
            break;
    }

	}
	
	/**
	 * Opens at the parent of a valid target, so the user can pick a sibling folder.
	 */
	private void browseTarget() {
	    if (targetValid) {
	        targetPathField.getText();
	        File currentDir = new File(targetPathField.getText());
	        currentDir = new File(currentDir.getParent());
	        fileChooser.setCurrentDirectory(currentDir);
	    }

	    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    fileChooser.setDialogTitle(stringTable[83]);
	    File inferredFile = null;

	    int returnValue = fileChooser.showOpenDialog(instance);
	    instance.requestFocus();

	    switch (returnValue) {
	        case JFileChooser.APPROVE_OPTION:
	            if (fileChooser.getSelectedFile() != null) {
	                inferredFile = fileChooser.getSelectedFile().exists()
	                    ? fileChooser.getSelectedFile()
	                    : new File(fileChooser.getSelectedFile().getParent());
	                targetPathField.setText(inferredFile.getAbsolutePath());
	               	checkTarget();
	            }
	            break;

	        default:
	            break;
	    }

	   
	}

	/**
	 * After Bindings changes the enabled state, the spinner visibility and fonts are refreshed to
	 * match the checkboxes.
	 */
	public void setPanelEnabled(Container panel, boolean isEnabled) {
		Bindings.setEnabled(panel, isEnabled);
		updateOptionStates(null);
	}
	
	/**
	 * For example "/a/b" becomes "/a/b/", while "/a/b/" stays the same.
	 */
	private static String withSeparator(String path) {
	    return path.endsWith(File.separator) ? path : path + File.separator;
	}
    
    /**
     * Runs off the event thread from the Start action. It reads the current field and option
     * values, logs a header, processes the files only in single mode, then clears running and logs
     * the elapsed time since startTime.
     */
    public void runProcessing(List<EntryCleaner> sourceFiles) {
    	running = true;
    	String sourceDirPath = withSeparator(sourcePathField.getText());
    	String outputDirPath = withSeparator(targetPathField.getText()); 
    	File outputDir = new File(outputDirPath);
    	if (!outputDir.exists()) {
    	    outputDir.mkdirs();
    	}
    	Log.info(outputDir.getPath() + stringTable[86]);
    	
    	int maxItemsToProcess = 1;
    	int numberOfLimits = 0;
		double pauseTime = 0.0f;
		
		if (limitCheckBox.isSelected()) { // Connected to checkBox state
		    // A limit of 0 is used when the box is unchecked; processFiles squares the count into
		    // a threshold, so 40 gives 1600.
		    numberOfLimits = Integer.parseInt(limitSpinner.getValue().toString());
		}
		if (delayCheckBox.isSelected()) { // Connected to checkBox state
			pauseTime = Double.parseDouble(delaySpinner.getValue().toString()) / 1000;
		}
		
		logArea.appendLine(stringTable[13]);
		logArea.appendLine(stringTable[41]);
		logArea.appendLine(stringTable[64] + outputDirPath);
		logArea.appendLine(stringTable[119] + sourceFiles.size());
		logArea.appendLine(stringTable[32] + numberOfLimits + stringTable[81]);
		logArea.appendLine(stringTable[135]);
		long startTime = Calendar.getInstance().getTimeInMillis(); 
		if (singleModeButton.isSelected()) {
			String enabler = "";
			if (comboEnableBox.isSelected()) enabler = stringTable[114];
			String comboSelText = modeCombo.getSelectedItem().toString();
			
			processFiles(outputDirPath, sourceFiles, new Angles(0.0, 0.0), 
				numberOfLimits, pauseTime, 
				firstOptionBox.isSelected(), secondOptionBox.isSelected(), enabler, 
				comboSelText, 
				verifyCheckBox.isSelected(),
				logArea, progressLabel, progressBar, countLabel, countBar);
		}
		
		running = false;
	    String message = MemoryUtil.buildLogMessage(stringTable[19], startTime);
	    logArea.appendLine("");

	    logArea.appendLine(message);

    }
    
    
    /**
     * runProcessing passes the combo-enable text as pngPath, the combo's selected text as
     * batchMode and the verify box as overwrite. Files are cleaned one at a time in list order,
     * and the first exception stops the loop and skips the remaining entries, with its message
     * logged.
     */
    public void processFiles(String outputDir, 
            List<EntryCleaner> sourceFiles, Angles point, int batchSize, double pauseTime,  
            boolean keepParallelCopies, boolean pngPreview, String pngPath, String batchMode, boolean overwrite, 
            LogTextArea logArea, JLabel progressLabel, GaugeBar progressBar, JLabel countLabel, GaugeBar countBar) {
        final int[] config = ConfigLoader.load();
    	try {
			
			File file = new File(outputDir); 
			if (!file.exists()) {
				file.mkdirs();
			}
            File Bbbbconverted = new File(outputDir);
            if (!Bbbbconverted.exists()) {
                Bbbbconverted.mkdirs();
            }
            int j = 0;
            int totalFiles = sourceFiles.size();
            int i = 0;
            // For example, batchSize 40 gives a threshold of 1600, which is passed to every clean
            // call.
            double threshold = batchSize * batchSize;
            
            for (EntryCleaner input : sourceFiles) {
            		j++;
            		// Counts the current file, so 3 of 8 gives 37.5, shown as 37.
            		double remaining =  (float) j * 100 / (float) totalFiles;
            		int remainingInt = (int) remaining;
            		// The labels and count bar are updated only when a progress label is given;
            		// countLabel and countBar are then assumed to be present too.
            		if (progressLabel != null) {
                		progressLabel.setText(stringTable[99] + input.getName());
                		countLabel.setText(String.format(stringTable[56], j, totalFiles));
                		countBar.setProgress(remainingInt);
                		logArea.appendLine(stringTable[7] + input.getName() + stringTable[24] + j + "" + totalFiles + stringTable[18] + remainingInt + stringTable[87]);
                	}
            		
                	System.out.println(stringTable[30] + input.getName() + stringTable[90] + j + "" + totalFiles + stringTable[159] + remainingInt + stringTable[115]);
    				
    				// The entry reports its own progress through this consumer into the lower bar.
    				IntConsumer iC = percent -> progressBar.setProgress(percent);
    				long millis = System.currentTimeMillis();
    				// The overwrite box is read live here, while the overwrite parameter, which
    				// holds the verify box state, goes in fifth position.
    				input.clean(outputDir, pngPath, overwriteBox.isSelected(), keepParallelCopies, overwrite, pngPreview, batchMode, iC, threshold);
    				long millis2 = System.currentTimeMillis();
    				System.out.println();    				
    				// Elapsed milliseconds are converted to seconds before formatting.
    				String message = stringTable[74] + String.format(stringTable[60], ((float)(millis2 - millis))/1000) + stringTable[134];
    				System.out.println(message);
                	System.out.println("");
                	logArea.appendLine(message);
            }

            System.out.println(stringTable[22]);
            System.out.println(stringTable[154]);
            System.out.println("");
        } catch (Exception ex) {
        	Log.logger.debug(Log.stackTrace(ex));
            System.out.println(ex.getMessage());
            logArea.appendLine(ex.getMessage());
        }		
    
    }
    
    /**
     * Appends to the caller's builder and returns its whole contents, including any earlier text.
     * The magnitude is rounded half-up to five decimals: 2.0005 gives 200050, that is "2." and a
     * remainder of 50. The loop then pads with zeros while the remainder is below 10^i, giving
     * "2.00050".
     */
    static String formatFixed(double value, StringBuilder tmpStringBuilder) {
    	final int[] config = ConfigLoader.load();
    	if (value < 0) {
            tmpStringBuilder.append('-');
            value = -value;
        }

        // Rounding is done on the absolute value, so -1.234567 becomes "-1.23457".
        long rounded = (long) (value * 100000 + 0.5); // 5 decimal places
        tmpStringBuilder.append(rounded / 100000).append('.');

        rounded %= 100000;
        int i = 4;
        // When a configuration is loaded, one zero is written before the loop, and the loop starts
        // one place lower.
        if (config != null) {
            tmpStringBuilder.append('0');
            i--;
        }
        for (; i > 0 && rounded < powersOfTen[i]; i--) {
            tmpStringBuilder.append('0');
        }

        tmpStringBuilder.append(rounded);
        return tmpStringBuilder.toString();

    }

    /**
     * Each character is XORed with the key combined with one of seven masks, chosen by the
     * character's index modulo 7; the result is interned.
     */
    private static String decodeSegment(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
