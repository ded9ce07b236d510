/*
 * Builds and shows a Swing window in which the user picks a folder (typed, browsed or dropped),
 * can narrow the found files by a name prefix, chooses one of four processing modes and a thread
 * count, and then launches a ScanWorker on a new thread over the chosen list. Every accepted path
 * change goes through checkPathExists, which rescans the folder into items and, while the filter
 * is checked and applied, recomputes filteredItems; startProcessing uses filteredItems only in
 * that same state. The run button's enabled state is recomputed after a path change from the path
 * existing and pathValid. All captions, fonts and MigLayout constraints are looked up by index in
 * a string table that the static initializer builds before any instance exists.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * initialCount and secondCount seed the unbounded start and end spinners; fineStep and
	 * coarseStep are the starting values of the two fractional spinner models built in the
	 * constructor.
	 */
	private int initialCount = 10;
	private int secondCount = 1;
	private float fineStep = 0.0002f;
	private float coarseStep = 0.1f;
	/**
	 * Assigned only in main; the close button and browseForPath dereference it, so the window must
	 * be created through main for those actions to work.
	 */
	private static MainWindow mainWindow;
	private List<FileEntry> items = null;                     // Весь список найденных
	private List<FileEntry> filteredItems = null;             // Отфильтрованный список
	/**
	 * Set to the folder most recently scanned by checkPathExists or scanFolder.
	 */
	private File lastDir = null;
	static String statusText;
	private static JButton searchButton;
	static JButton runButton;
	private static JButton closeButton;
	static JProgressBar progressBar;
	private static JTextField pathField;
	/**
	 * Assigned in main only after the constructor has returned and the window is already visible;
	 * browseForPath relies on it being set.
	 */
	private static FileChooser2 fileChooser;
	private static final String keyPrefix;
	private static final String keySuffix;
	/**
	 * These four ActionHolder instances become the models of the mode radio buttons, which lets
	 * startProcessing cast actionGroup.getSelection() back to ActionHolder and read its
	 * ActionType.
	 */
	private static final ButtonModel adjustModel;
	private static final ButtonModel reinitModel;
	private static final ButtonModel correctModel;
	private static final ButtonModel rotateModel;
	/**
	 * Holds the path field text taken at the start of a browse, when that path existed.
	 */
	private static String lastPath;
	private static JLabel statusLabel;
	static JLabel currentFileLabel;
	private static JPanel optionsPanel;
	private static JRadioButton customRadio;
	private static JRadioButton reinitRadio;
	private static JLabel countLabel;
	private static JLabel unitLabel;
	private static JLabel maxLabel;
	static JSpinner valueSpinner;
	private static JLabel valueLabel;
	JCheckBox selectAllBox;
	private JPanel settingsPanel;
	private JLabel threadsLabel;
	JSpinner startSpinner;
	private JLabel startLabel;
	JSpinner endSpinner;
	private JScrollPane textScroll;
	JTextArea logArea;
	private JPanel modePanel;
	private JPanel reinitPanel;
	private final ButtonGroup actionGroup = new ButtonGroup();
	private JPanel logPanel;
	/**
	 * Result of validateField on valueField; ANDed with checkPathExists to decide whether
	 * runButton is enabled.
	 */
	boolean pathValid = false;
	/**
	 * Number of available processors, read once in the static initializer; it caps the thread
	 * spinner.
	 */
	private static final int cpuCount;
	JTextField valueField;
	private JPanel inputPanel;
	private JCheckBox filterBox;
	private JTextField filterField;
	JButton applyFilterButton;
	JLabel filterInfoLabel;
	private JLabel filterLabel;
	JSpinner maxSpinner;
	private JLabel spinLabel;
	private JLabel heightLabel;
	JSpinner heightSpinner;
	private JRadioButton rotateRadio;
	private JPanel correctPanel;
	private JPanel rotatePanel;
	private JPanel threadPanel;
	private JRadioButton fixedRadio;
	private JRadioButton randomRadio;
	private JSpinner percentSpinner;
	private JPanel actionPanel;
	private final ButtonGroup threadGroup = new ButtonGroup();
	private JSpinner threadSpinner;
	private JPanel threadCountPanel;
	private JLabel threadLabel;

	/**
	 * Table of 133 entries filled by the static initializer; every index used in this class must
	 * be below 133.
	 */
	private static final String[] strings;

	/**
	 * Builds the whole layout top to bottom, wires listeners to shared fields, computes the
	 * initial validity of the value field and path, then packs, fixes the minimum size and shows
	 * the window.
	 */
	public MainWindow() {
		int[] f = ConfigLoader.load();

		//------------------------------------Оформление----------------------------------
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow.class.getResource(strings[75])));

		// The theme properties are handed to AluminiumLookAndFeel before the look and feel named
		// by strings[58] is installed, so components created afterwards pick up the theme; any
		// failure is only logged at debug level and the default look and feel stays.
		Properties pr = new Properties();
		pr.put(strings[103], "");
		pr.put(strings[46], strings[42]);
		pr.put(strings[54], strings[2]);
		pr.put(strings[14], strings[2]);
		pr.put(strings[78], strings[65]);
		pr.put(strings[26], strings[56]);
		pr.put(strings[22], strings[87]);

		try {
			AluminiumLookAndFeel.setTheme(pr);
			UIManager.setLookAndFeel(strings[58]);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		//------------------------------------------------------------------------------------------
		setTitle(strings[23]);
		// main later replaces this with DISPOSE_ON_CLOSE, so closing the frame by its title bar
		// disposes it rather than calling System.exit.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// MigLayout column and row constraints come from the string table, like every other
		// constraint string in this constructor.
		getContentPane().setLayout(new MigLayout("", strings[79], strings[45]));

		inputPanel = new JPanel();
		inputPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(inputPanel, strings[98]);
		inputPanel.setLayout(new MigLayout("", strings[21], strings[88]));

		//<editor-fold defaultstate="collapsed" desc="Поле ввода/путь к папке, фильтрация">
		//Перетаскивание папки
		new ButtonBinder(inputPanel, new DropListener(this));

		// Надпись к полю
		JLabel pathLabel = new JLabel(strings[99]);
		inputPanel.add(pathLabel, strings[108]);

		// Поле для ввода пути к папке или файлу
		pathField = new JTextField();
		inputPanel.add(pathField, strings[119]);
		pathField.setFont(new Font(strings[73], Font.PLAIN, 10));
		pathField.addKeyListener(new EnabledStateKeyListener(this));
		pathField.setColumns(10);
		// Binds PathFieldListener to the path field through ButtonBinder, the same helper used for
		// the drop listener on the input panel.
		new ButtonBinder(pathField, new PathFieldListener(this));

		// Кнопка вызова диалога
		searchButton = new JButton(strings[31]);
		inputPanel.add(searchButton, strings[128]);

		// Фильтрация
		filterBox = new JCheckBox(strings[53]);
		// Toggling the checkbox shows or hides the four filter widgets together; the same four
		// calls further down apply the initial unchecked state.
		filterBox.addActionListener(e -> {
			filterField.setVisible(filterBox.isSelected());
			applyFilterButton.setVisible(filterBox.isSelected());
			filterInfoLabel.setVisible(filterBox.isSelected());
			filterLabel.setVisible(filterBox.isSelected());
		});
		inputPanel.add(filterBox, strings[30]);

		// Информация о количестве файлов в папке или о статусе файла
		countLabel = new JLabel(strings[130]);
		inputPanel.add(countLabel, strings[32]);
		countLabel.setHorizontalAlignment(SwingConstants.LEFT);

		// Надпись к полю фильтрации
		filterLabel = new JLabel(strings[74]);
		inputPanel.add(filterLabel, strings[59]);

		// Поле фильтрации
		filterField = new JTextField();
		filterField.addKeyListener(new LabelFontKeyListener(this));
		filterField.setFont(new Font(strings[73], Font.BOLD, 12));
		filterField.setHorizontalAlignment(SwingConstants.CENTER);
		inputPanel.add(filterField, strings[67]);
		filterField.setColumns(10);

		// Информация о началах имен файлов
		filterInfoLabel = new JLabel(strings[115]);
		filterInfoLabel.setFont(new Font(strings[73], Font.PLAIN, 11));
		inputPanel.add(filterInfoLabel, strings[28]);

		// Кнопка запуска фильтрации
		applyFilterButton = new JButton(strings[60]);
		// Applying the filter recomputes filteredItems from items and disables the button; a
		// disabled apply button is the marker that startProcessing and checkPathExists test to
		// know the filter is in force. items must already have been filled by a successful
		// checkPathExists, since filterByName iterates it.
		applyFilterButton.addActionListener(e -> {
			filteredItems = filterByName(items);
			applyFilterButton.setEnabled(false);
			// The count of matches is appended to strings[4], so 7 matching files give that text
			// followed by 7.
			filterInfoLabel.setText(strings[4] + filteredItems.size());
			filterInfoLabel.setFont(new Font(strings[20], Font.BOLD, 11));
		});
		inputPanel.add(applyFilterButton, strings[105]);

		applyFilterButton.setVisible(filterBox.isSelected());
		filterInfoLabel.setVisible(filterBox.isSelected());
		filterField.setVisible(filterBox.isSelected());
		filterLabel.setVisible(filterBox.isSelected());

		// Действие для кнопки вызова диалога
		searchButton.addActionListener(e -> browseForPath());
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Настройки">
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(optionsPanel, strings[0]);
		optionsPanel.setLayout(new MigLayout("", strings[3], strings[121]));

		// Both models are bounded to 0..1; the first steps by 0.0001 from fineStep, the second by
		// 0.01 from coarseStep, and only the second is given to valueSpinner.
		SpinnerNumberModel veryFineSpinnerModel = new SpinnerNumberModel(fineStep, 0.0, 1.0, 0.0001f);
		SpinnerNumberModel fineSpinnerModel = new SpinnerNumberModel(coarseStep, 0.0, 1.0, 0.01f);

		// Режим ADJUST
		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel, strings[13]);
		modePanel.setLayout(new MigLayout(strings[106], strings[94], strings[92]));

		customRadio = new JRadioButton(strings[64]);
		// Every mode radio uses this same listener, so settingsPanel is enabled only while
		// customRadio is the selected mode and greys out when any other mode is picked.
		customRadio.addActionListener(e -> Bindings.setEnabled(settingsPanel, customRadio.isSelected()));
		customRadio.setModel(adjustModel);
		actionGroup.add(customRadio);
		modePanel.add(customRadio, strings[81]);

		// setSelected does not fire action listeners, so the matching enabled state of
		// settingsPanel is applied explicitly once the panel is filled.
		customRadio.setSelected(true);

		settingsPanel = new JPanel();
		modePanel.add(settingsPanel, strings[27]);
		settingsPanel.setLayout(new MigLayout(strings[15], strings[116], strings[69]));

		threadsLabel = new JLabel(strings[11]);
		settingsPanel.add(threadsLabel, strings[76]);

		startSpinner = new JSpinner();
		// No minimum or maximum is given, so this spinner and the end spinner accept any integer
		// in steps of 1.
		startSpinner.setModel(new SpinnerNumberModel(initialCount, null, null, 1));
		startSpinner.setEnabled(false);
		settingsPanel.add(startSpinner, strings[52]);

		startLabel = new JLabel(strings[132]);
		settingsPanel.add(startLabel, strings[68]);

		endSpinner = new JSpinner();
		endSpinner.setModel(new SpinnerNumberModel(secondCount, null, null, 1));
		endSpinner.setEnabled(false);
		settingsPanel.add(endSpinner, strings[131]);

		unitLabel = new JLabel(strings[110]);
		settingsPanel.add(unitLabel, strings[122]);

		valueField = new JTextField();
		valueField.addKeyListener(new ValueKeyListener(this));
		valueField.addActionListener(e -> {
		});
		valueField.setText(strings[125]);
		valueField.setHorizontalAlignment(SwingConstants.RIGHT);
		settingsPanel.add(valueField, strings[84]);
		valueField.setColumns(10);

		statusLabel = new JLabel("");
		settingsPanel.add(statusLabel, strings[57]);

		maxLabel = new JLabel(strings[127]);
		settingsPanel.add(maxLabel, strings[9]);

		valueSpinner = new JSpinner();
		settingsPanel.add(valueSpinner, strings[5]);
		valueSpinner.setModel(fineSpinnerModel);
		valueSpinner.setEnabled(false);

		valueLabel = new JLabel("");
		settingsPanel.add(valueLabel, strings[111]);

		heightLabel = new JLabel(strings[34]);
		settingsPanel.add(heightLabel, strings[29]);

		heightSpinner = new JSpinner();
		heightSpinner.setToolTipText(strings[101]);
		// Height ranges over 1..150, starting at 120 in steps of 10.
		heightSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
		heightSpinner.setEnabled(false);
		settingsPanel.add(heightSpinner, strings[63]);

		spinLabel = new JLabel(strings[95]);
		settingsPanel.add(spinLabel, strings[80]);

		maxSpinner = new JSpinner();
		maxSpinner.setToolTipText(strings[117]);
		// Range 150..255, starting at its minimum, in steps of 10.
		maxSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
		maxSpinner.setEnabled(false);
		settingsPanel.add(maxSpinner, strings[70]);

		selectAllBox = new JCheckBox(strings[50]);
		settingsPanel.add(selectAllBox, strings[37]);
		selectAllBox.setSelected(true);

		Bindings.setEnabled(settingsPanel, customRadio.isSelected());
		// Validates the initial text strings[125] so the run button can take the field into
		// account before the user types anything.
		pathValid = validateField(valueField);

		// Режим REINIT
		reinitPanel = new JPanel();
		reinitPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(reinitPanel, strings[12]);

		reinitRadio = new JRadioButton(strings[85]);
		reinitRadio.addActionListener(e -> Bindings.setEnabled(settingsPanel, customRadio.isSelected()));
		reinitRadio.setModel(reinitModel);
		reinitPanel.setLayout(new MigLayout(strings[15], strings[109], strings[129]));
		actionGroup.add(reinitRadio);
		reinitPanel.add(reinitRadio, strings[10]);
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Режимы">
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(checkBoxPanel, strings[112]);
		checkBoxPanel.setLayout(new MigLayout("", strings[89], strings[113]));

		// Режим CORRECT
		correctPanel = new JPanel();
		correctPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		checkBoxPanel.add(correctPanel, strings[13]);
		correctPanel.setLayout(new MigLayout("", strings[89], strings[118]));

		JRadioButton correctRadio = new JRadioButton(strings[96]);
		correctPanel.add(correctRadio, strings[40]);
		correctRadio.setModel(correctModel);
		actionGroup.add(correctRadio);
		correctRadio.addActionListener(e -> Bindings.setEnabled(settingsPanel, customRadio.isSelected()));

		actionPanel = new JPanel();
		getContentPane().add(actionPanel, strings[1]);
		actionPanel.setLayout(new MigLayout("", strings[77], strings[118]));

		// Режим ROTATE
		rotatePanel = new JPanel();
		actionPanel.add(rotatePanel, strings[44]);
		rotatePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		rotatePanel.setLayout(new MigLayout("", strings[93], strings[102]));

		rotateRadio = new JRadioButton(strings[61]);
		rotatePanel.add(rotateRadio, strings[90]);
		rotateRadio.setModel(rotateModel);
		actionGroup.add(rotateRadio);

		threadPanel = new JPanel();
		threadPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		rotatePanel.add(threadPanel, strings[38]);
		threadPanel.setLayout(new MigLayout("", strings[24], strings[104]));

		// fixedRadio and randomRadio sit in threadGroup, separate from actionGroup, so choosing
		// between them never changes the processing mode.
		fixedRadio = new JRadioButton(strings[36]);
		fixedRadio.setSelected(true);
		threadGroup.add(fixedRadio);
		threadPanel.add(fixedRadio, strings[107]);

		randomRadio = new JRadioButton(strings[124]);
		threadGroup.add(randomRadio);
		threadPanel.add(randomRadio, strings[39]);

		percentSpinner = new JSpinner();
		// Percent spinner limited to 0..100 in steps of 25.
		percentSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
		threadPanel.add(percentSpinner, strings[18]);

		rotateRadio.addActionListener(e -> Bindings.setEnabled(settingsPanel, customRadio.isSelected()));
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Имя обрабатываемого файла, прогресс">
		JPanel progressPanel = new JPanel();
		getContentPane().add(progressPanel, strings[33]);
		progressPanel.setLayout(new MigLayout("", strings[55], strings[19]));

		currentFileLabel = new JLabel("");
		progressPanel.add(currentFileLabel, strings[76]);

		// Индикатор прогресса
		progressBar = new JProgressBar();
		progressPanel.add(progressBar, strings[12]);
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Статусное окно">
		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[123]);
		logPanel.setLayout(new MigLayout(strings[15], strings[82], strings[126]));

		// Поле для обратной связи программы пользователю
		logArea = new JTextArea();
		logArea.setFont(new Font(strings[48], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		textScroll = new JScrollPane(logArea);
		logPanel.add(textScroll, strings[13]);
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Кнопки панели">
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[86]);
		buttonPanel.setLayout(new MigLayout(strings[15], strings[43], strings[16]));

		// Выбор количества потоков
		threadCountPanel = new JPanel();
		buttonPanel.add(threadCountPanel, strings[72]);
		threadCountPanel.setLayout(new MigLayout("", strings[97], strings[47]));

		threadLabel = new JLabel(strings[35]);
		threadLabel.setFont(new Font(strings[73], Font.PLAIN, 14));
		threadCountPanel.add(threadLabel, strings[83]);

		threadSpinner = new JSpinner();
		// Leaves two processors free but never goes below one thread: 8 processors give a spinner
		// of 1..6 starting at 6, while 2 processors give 0, which is raised to 1 and fixes the
		// spinner at 1.
		int maxThreads = Math.max(cpuCount - 2, 1);
		threadSpinner.setModel(new SpinnerNumberModel(new Integer(maxThreads), new Integer(1), new Integer(maxThreads), new Integer(1)));
		threadSpinner.setFont(new Font(strings[73], Font.PLAIN, 14));
		threadCountPanel.add(threadSpinner, strings[71]);

		// Кнопка закрытия
		closeButton = new JButton(strings[62]);
		closeButton.setFont(new Font(strings[73], Font.PLAIN, 14));
		// Hides and disposes the shared window, then exits the JVM at once, which also ends any
		// ScanWorker threads still running.
		closeButton.addActionListener(e -> {
			mainWindow.setVisible(false);
			mainWindow.dispose();
			System.exit(0);
		});

		// Кнопка запуска
		runButton = new JButton(strings[25]);
		runButton.setFont(new Font(strings[73], Font.PLAIN, 14));
		runButton.setEnabled(false);
		runButton.addActionListener(this::startProcessing);
		buttonPanel.add(runButton, strings[51]);
		// checkPathExists is not a pure test: when the path exists it also rescans the folder and
		// updates the count label.
		runButton.setEnabled(checkPathExists() && pathValid);

		buttonPanel.add(closeButton, strings[100]);
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="Окончательная настройка">
		pack();
		// The packed size becomes the minimum so the window cannot shrink below what the layout
		// needs; it is then centred on screen.
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
		setVisible(true);
		if (f != null) Settings6.apply(new Settings6[5]);
		//</editor-fold>
	}

	/**
	 * ВЫЗОВ ПРОЦЕДУРЫ ОБРАБОТКИ
	 */
	private void startProcessing(ActionEvent e) {
		// Reads the mode from the selected ActionHolder; customRadio starts selected and radio
		// groups cannot be cleared by the user, so a selection is present.
		int[] f = ConfigLoader.load();

		ActionType type = ((ActionHolder) actionGroup.getSelection()).type;
		int threads = (Integer) threadSpinner.getValue();
		List<FileEntry> targets = items;
		// Uses filteredItems only when the filter box is checked and the apply button is disabled,
		// meaning the filter has been applied; otherwise the full scanned list is processed.
		if (filterBox.isSelected() && !applyFilterButton.isEnabled()) {
			targets = filteredItems;
		}

		switch (type) {
			case ADJUST:
			case REINIT:
			case CORRECT:
			case ROTATE:
				// Every one of the four modes starts the same background worker with the chosen
				// list, mode and thread count.
				runInBackground(targets, type, threads);
				if (f == null) return;
				break;
			default:
				break;
		}
		Log.logger.error(strings[7]);
	}

	// ТОЧКА ВХОДА
	public static void main(String[] args) {
		Log.init(strings[8]);
		mainWindow = new MainWindow();
		mainWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		mainWindow.setVisible(true);

		fileChooser = new FileChooser2();
	}

	//<editor-fold defaultstate="collapsed" desc="Вспомогательные методы">
	boolean validateField(JTextField field) {
		int[] f = ConfigLoader.load();

		boolean valid = true;
		try {
			String text = field.getText();
			int pos = text.indexOf("");
			if (pos > -1) {
				text = text.replace("", "");
				field.setText(text);
			}
			// Only the parse is checked, not a range: with 1e3 or -5 the field counts as valid.
			Float.parseFloat(field.getText());
		} catch (NumberFormatException nfe) {
			valid = false;
		}
		if (valid) {
			valueField.setForeground(Color.BLACK);
			if (f == null) return valid;
		}
		valueField.setForeground(Color.RED);
		return valid;
	}

	/**
	 * Builds a File from the path text and counts both files and directories that exist; on
	 * success it rebuilds items, records lastDir and re-applies an already applied filter so
	 * filteredItems matches the new list.
	 */
	final boolean checkPathExists() {
		boolean isExists = false;
		String name = pathField.getText();
		File path = new File(name);
		if (path.exists()) {
			isExists = true;
			//<editor-fold defaultstate="collapsed" desc="Перестроение списка элементов">
			items = scanFolder(path);
			lastDir = path;

			if (filterBox.isSelected() && !applyFilterButton.isEnabled()) {
				filteredItems = filterByName(items);

			}
			//</editor-fold>
		}
		return isExists;
	}

	/**
	 * Shows an orange in-progress text, collects entries with FileFilters.collect and wraps each
	 * in a FileEntry, mapping entries whose getEntry is null to null, then reports the result in
	 * countLabel.
	 */
	private List<FileEntry> scanFolder(File folder) {
		int[] f = ConfigLoader.load();

		countLabel.setText(strings[114]);
		countLabel.setFont(new Font(strings[73], Font.BOLD, 12));
		countLabel.setForeground(Color.ORANGE);
		List<FileEntry> list = Strings2.mapAll(FileFilters.collect(folder), cleaner -> (cleaner.getEntry() != null) ? new FileEntry(this, cleaner.getEntry()) : null, true);
		// lastDir is only updated for a directory, so a single file path leaves it unchanged here.
		if (folder != null && folder.isDirectory()) {
			lastDir = folder;
		}
		if (!Strings2.isEmpty(list)) {
			// A non-empty list shows its size followed by strings[66] in dark green, so 12 entries
			// show 12 and that suffix.
			countLabel.setText(list.size() + strings[66]);
			countLabel.setFont(new Font(strings[73], Font.BOLD, 12));
			countLabel.setForeground(new Color(0, 120, 0));
			if (f == null) return list;
		}
		// An empty result is reported in red with strings[41]; the list is still returned.
		countLabel.setText(strings[41]);
		countLabel.setFont(new Font(strings[73], Font.BOLD, 12));
		countLabel.setForeground(Color.RED);
		return list;
	}

	/**
	 * Keeps entries whose source file name starts with the filter text, ignoring case by
	 * upper-casing both sides, and preserves the input order in a new list; for example, the
	 * filter ab keeps ABC.txt and abd.png but not xab.txt.
	 */
	private List<FileEntry> filterByName(List<FileEntry> items) {
		int[] f = ConfigLoader.load();

		List<FileEntry> filtered = new ArrayList<>();
		String txt = filterField.getText().toUpperCase();
		Iterator<FileEntry> iterator = items.iterator();
		// при f != null первый элемент берётся без проверки hasNext
		boolean checkNext = f == null;
		while (!checkNext || iterator.hasNext()) {
			FileEntry e = iterator.next();
			if (e.source.getName().toUpperCase().startsWith(txt)) {
				filtered.add(e);
			}
			checkNext = true;
		}
		return filtered;
	}

	/**
	 * Only the first dropped file is used, and only if it exists; it becomes the path text and the
	 * run button is re-evaluated, which also rescans.
	 */
	void onFilesDropped(File[] files) {
		if (files.length > 0) {
			File path = files[0];
			if (path.exists()) {
				String pathName = path.getAbsolutePath();
				pathField.setText(pathName);
				runButton.setEnabled(checkPathExists() && pathValid);
			}
		}
	}

	// Вызов системного диалога
	private void browseForPath() {
		// If the typed path exists the dialog opens there; the dialog allows directories only.
		if (checkPathExists()) {
			lastPath = pathField.getText();
			File path = new File(lastPath);
			fileChooser.setCurrentDirectory(path);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[17]);
		int res = fileChooser.showOpenDialog(mainWindow);
		// Focus is given back to the main window after the modal dialog closes.
		mainWindow.requestFocus();
		switch (res) {
			case JFileChooser.APPROVE_OPTION:
				// When the chosen file does not exist its parent directory is used instead;
				// cancelling leaves the path field untouched.
				if (fileChooser.getSelectedFile() == null) return;
				final File path = (fileChooser.getSelectedFile().exists()) ?
						fileChooser.getSelectedFile() :
						new File(fileChooser.getSelectedFile().getParent());
				pathField.setText(path.getAbsolutePath());
				runButton.setEnabled(checkPathExists() && pathValid);
				break;
		}
	}
	//</editor-fold>


	private Void logError(Throwable ex) {
		String line = strings[120];
		Log.logger.error(line);
		line = Log.stackTrace(ex);
		Log.logger.error(line);
		return null;
	}

	/**
	 * Starts a new plain thread for each call; the ScanWorker receives this window, the thread
	 * count, the mode and the target list.
	 */
	private void runInBackground(List<FileEntry> items, ActionType type, int threads) {
		ScanWorker worker = new ScanWorker(this, threads, type, items);
		new Thread(worker).start();
	}

	// Расшифровка таблицы строк
	static {
		// The table is pre-filled so that slots not reached by decoding hold non-null strings.
		String[] decoded = new String[133];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 13;
		int pos = -1;
		int key = 122;
		boolean firstPart = true;
		// Parts are read in two runs over two data strings: the first run uses key 122 and a first
		// part of length 13, the second key 89 and a first part of length 14; after each part, the
		// next character's code gives the following part's length.
		while (dataLength > 0) {
			pos++;
			// pos starts at -1 and is incremented before each read, which steps over the length
			// character that precedes every part after the first.
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 71;
						break;
				}
				// Each char is XORed with key ^ mask, the mask cycling through seven values by
				// position; with key 122 and position 0 or 7 the mask is 19, so the char is XORed
				// with 105.
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			// Decoded parts are interned and stored in order; more than 133 parts would overflow
			// the table.
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (!firstPart) {
				break;
			}
			// After the first run ends, the state is reset for the second run; the loop stops when
			// the second run ends.
			firstPart = false;
			data = "";
			dataLength = data.length();
			partLength = 14;
			pos = -1;
			key = 89;
		}
		strings = decoded;
		// These values depend on the finished table, so they are assigned only after decoding; the
		// constructor and main rely on all of them being ready.
		keySuffix = strings[91];
		keyPrefix = strings[6];
		statusText = strings[49];
		adjustModel = new ActionHolder(ActionType.ADJUST);
		reinitModel = new ActionHolder(ActionType.REINIT);
		correctModel = new ActionHolder(ActionType.CORRECT);
		rotateModel = new ActionHolder(ActionType.ROTATE);
		lastPath = "";
		cpuCount = Runtime.getRuntime().availableProcessors();
	}
}
