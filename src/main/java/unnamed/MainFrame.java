package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
public class MainFrame implements KeyHandler, Supplier<JFrame> {

    private App2 dataSource;
    private static File lastDirectory;
    boolean locked = false;
    static boolean alwaysOnTop;
    static Dimension windowSize;
    private static final String[] fallbackNames;
    JRadioButton modeButton;
    private static MainFrame instance;
    JFrame frame;
    private ImportController controller;
    private JToolBar toolBar;
	private boolean boxChecked;
	
	private static boolean developerMode;
    private static final String[] strings;

    static {
        // Decodes the encoded string table.
        String[] decoded = new String[112];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        setDeveloperMode(true);
        String[] sources = { "", "" };
        char[] firstLengths = { '\u0018', '\u0006' };
        int[] keys = { 72, 105 };
        int[] mask = { 34, 48, 32, 47, 54, 81, 64 };
        for (int part = 0; part < sources.length; part++) {
            String source = sources[part];
            int length = source.length();
            char segmentLength = firstLengths[part];
            int position = -1;
            while (length > 0) {
                position++;
                char[] chars = source.substring(position, position + segmentLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (keys[part] ^ mask[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += segmentLength) >= length)
                    break;
                segmentLength = source.charAt(position);
            }
        }
        strings = decoded;
        lastDirectory = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        fallbackNames = new String[] { strings[73] };
    }


    public App2 getDataSource() {
		return dataSource;
	}

	public static void launch(App dataSource) {
        if (instance == null) {
            instance = new MainFrame(dataSource);
        }
        instance.display();
    }

    private MainFrame(App dataSource) {
    	boolean dev = isDeveloperMode();
        JFrame owner = null;
        this.modeButton = null;
        Catalog sessionCatalog = Session.getCatalog();
        Config cfg = sessionCatalog.getConfig();
        sessionCatalog.prepare();
        sessionCatalog.refresh();
        owner = dataSource.getFrame();
        this.frame = new ToolWindow(this);
        this.dataSource = (App2)dataSource;
        this.frame.addWindowFocusListener(new FocusHandler2(this));
        this.controller = new ImportController(this.dataSource, sessionCatalog);
        URL iconUrl = ResourceLocator.resolveResourceUrl(strings[99]);

        ArrayList<Image> list = new ArrayList<>();
        list.add(IconImages.load(iconUrl, 10));
        list.add(IconImages.load(iconUrl, 12));
        list.add(IconImages.load(iconUrl, 14));
        list.add(IconImages.load(iconUrl, 16));
        list.add(IconImages.load(iconUrl, 18));
        list.add(IconImages.load(iconUrl, 20));

        this.frame.setIconImages(list);

        String defaultVar = Messages.get(strings[11], new Object[0]);

        String defaultUnit = strings[79];
        TagModel mvt = cfg.getTagModel();
        mvt.setActive(true);
        Archive archive = mvt.getArchive();

        String[] tags = Settings3.getTags();
        boolean useMath = Settings3.isEnabled();
        int number;
        number = Settings3.getCapacity();
        Settings3.getTitle();

        PropertyMap table = ConfigParser.getLabels(tags);
        PropertyMap vector = ConfigParser.getWidths(tags);
        ArrayList items = Settings3.getEntries();
        PropertyMap section = Settings3.getSection();

        EntryTreeModel entryTreeModel = new EntryTreeModel(archive, tags);
        TreeModelHandler treeModelListener = new TreeModelHandler();
        entryTreeModel.addTreeModelListener(treeModelListener);

        ElementTreeTable standardTable = new ElementTreeTable(mvt,entryTreeModel,Settings3.settings, useMath, number, table, vector, items, section);

        Session.getRegistry().register(standardTable);
        App3.getInstance().register(standardTable);
        standardTable.bind(this.dataSource.getContext());

        standardTable.setAutoCreateRowSorter(true);
        standardTable.setHorizontalScrollEnabled(true);
        standardTable.expandAll();

        String[] units = fallbackNames;

        String rangeText = Settings3.getVersion();
        if (rangeText != null)
            units = rangeText.split("");

        SearchFilterPanel searchFilterPanel = new SearchFilterPanel(this.dataSource, units);
        searchFilterPanel.addStateListener(standardTable);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(searchFilterPanel, strings[56]);

        JScrollPane scrollPane = new JScrollPane(standardTable);
        contentPanel.add(scrollPane, strings[80]);

        PropertyMap sharedContext = new PropertyMap();
        sharedContext.put(strings[7], mvt);
        sharedContext.put(strings[16], standardTable);
        sharedContext.put(strings[44], contentPanel);
        sharedContext.put((Object) strings[52], (Object) defaultVar);
        sharedContext.put((Object) strings[74], (Object) defaultUnit);
        Settings3.extra = sharedContext;

        mvt.setListener(null);
        JToolBar toolBarComponent = this.toolBar = buildToolBar();

        if (this.controller.getResult() == null) {
            for (Component barComponent : toolBarComponent.getComponents()) {
                if (!dev) {
                    break;
                }

                if (barComponent.getName() == strings[47]) {
                    barComponent.setEnabled(false);
                }

            }
        }

        this.frame.getContentPane().add(strings[102], toolBarComponent);
        this.frame.getContentPane().add(strings[2], contentPanel);

        this.frame.setTitle(Messages.get(strings[64], new Object[0]));
        this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        this.frame.pack();
        this.frame.setSize(windowSize);
        this.frame.setLocationRelativeTo(owner);

        this.frame.setAlwaysOnTop(alwaysOnTop);
        this.frame.toFront();
    }

    final void refreshToolBar() {
        if (this.toolBar != null)
            this.frame.getContentPane().remove(this.toolBar);

        this.toolBar = buildToolBar();
        this.frame.getContentPane().add(strings[102], this.toolBar);
    }

    public void display() {
        this.frame.setVisible(true);
        this.frame.revalidate();
        this.frame.repaint();
    }

    private JToolBar buildToolBar() {
        JToolBar toolbar = new JToolBar(0);
        toolbar.setFloatable(false);

        String uiHint = strings[14];

        String tooltipResource = null;
        int buttonSize = Defaults.getIconSize();
        if (buttonSize <= 0)
            buttonSize = 32;

        String toggleOnText = strings[65];
        String toggleOnTip = strings[96];
        String toggleOffText = strings[63];
        String toggleOffTip = strings[103];

        Messages barTooltips = new Messages(strings[91]);

        ModeToggleAction modeAction = new ModeToggleAction(this, "");
        this.modeButton = ButtonFactory.createToggle(Messages.DEFAULT, toggleOnText, toggleOnTip, toggleOffText, toggleOffTip,
                uiHint,
                tooltipResource, modeAction, barTooltips, buttonSize);
        this.modeButton.setSelected(alwaysOnTop);
        toolbar.add(this.modeButton);
        toolbar.add(createSeparator());

        String openText = strings[1];
        String openTooltip = strings[62];
        String importText = strings[33];
        String importTooltip = strings[12];

        Messages tooltips = new Messages(strings[101]);

        toolbar.add(
                ButtonFactory.createButton(null,
                openText, openTooltip,
                importText, importTooltip,
                uiHint, tooltipResource, ButtonFactory.actionOf(this::chooseDirectory), tooltips, buttonSize));

        if (Flags.isEnabled()) {
            tooltips = new Messages(strings[76]);
            toolbar.add(
                ButtonFactory.createButton(null,
                openText, openTooltip,
                importText, importTooltip,
                uiHint, tooltipResource, ButtonFactory.actionOf(this::importFromFile), tooltips, buttonSize));
        }

        toolbar.add(createSeparator());

        String streamText = strings[107];
        String streamTooltip = strings[34];
        String jsonText = strings[49];
        String jsonTooltip = strings[22];

        tooltips = new Messages(strings[84]);

        JButton jMenu = ButtonFactory.createButton(null, streamText, streamTooltip, jsonText, jsonTooltip,
                uiHint,
                tooltipResource, ButtonFactory.actionOf(() -> new ImportResultDialog(this.frame, this.controller).open()),
                tooltips, buttonSize);

        jMenu.setName(strings[47]);

        if (this.controller.getResult() == null) {
            jMenu.setEnabled(false);
        }

        toolbar.add(jMenu);

        this.boxChecked = false;
        String checkboxText = strings[70];
        JCheckBox saveFileBox = new JCheckBox(checkboxText);
        saveFileBox.addActionListener(e -> this.boxChecked = saveFileBox.isSelected());
        toolbar.add(saveFileBox);

        toolbar.add(Box.createHorizontalGlue());
        double currentThreshold = Globals.getLimit();
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(currentThreshold, 1.0D, 10.0D, 1.0D);
        ChangeListener eventListener = e -> applyLimit(spinnerModel.getValue().toString());

        spinnerModel.addChangeListener(eventListener);
        toolbar.add(new javax.swing.JLabel(strings[9]));

        JSpinner spinner = new JSpinner(spinnerModel);
        spinner.setMaximumSize(new Dimension(150, 25));
        toolbar.add(spinner);

        double currentZoom = Globals.getScale();
        SpinnerNumberModel zoomModel = new SpinnerNumberModel(currentZoom, 1.0D, 20.0D, 1.0D);
        ChangeListener zoomChangeListener = e -> applyScale(zoomModel.getValue().toString());

        zoomModel.addChangeListener(zoomChangeListener);
        toolbar.add(new javax.swing.JLabel(strings[23]));

        JSpinner zoomSpinner = new JSpinner(zoomModel);
        zoomSpinner.setMaximumSize(new Dimension(150, 25));
        toolbar.add(zoomSpinner);

        String helpToggleText = strings[94];
        String tooltipOn = strings[81];
        String tooltipOff = strings[81];
        String tooltipHover = strings[81];
        tooltips = new Messages(strings[104]);

        toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, helpToggleText,
                tooltipOn, tooltipOff, tooltipHover,
                uiHint,
                tooltipResource, null, tooltips, buttonSize));

        return toolbar;
    }

    private void applyScale(String scaleText) {
        try {
            Double scaleValue = Double.parseDouble(scaleText);

            Globals.setScale(scaleValue);

        } catch (NumberFormatException exception) {
            String logMessage;
            logMessage = String.valueOf(strings[97]) + scaleText + strings[93];

            Log.logger.error(logMessage);
        }
    }

    private void applyLimit(String limitText) {
        try {
            Double limitValue = Double.parseDouble(limitText);

            Globals.setLimit(limitValue);

        } catch (NumberFormatException exception) {
            String logMessage;
            logMessage = String.valueOf(strings[86]) + limitText + strings[19];

            Log.logger.error(logMessage);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (!this.locked)
            return false;

        switch (event.getKeyCode()) {
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                return true;
        }

        return false;
    }

    @Override
    public boolean passesKeys() {
        return !this.locked;
    }

    @Override
    public JFrame get() {
        return this.frame;
    }

    private void importFromFile() {
        FileChooser2 chooser = new FileChooser2(lastDirectory);

        String dialogTitle = strings[85];
        chooser.setDialogTitle(dialogTitle);

        boolean dev = isDeveloperMode();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        String filterDescription = strings[41];
        String ext1 = strings[69];
        String ext2 = strings[57];

        FileNameExtensionFilter filter = new FileNameExtensionFilter(filterDescription, ext1, ext2);
        chooser.addChoosableFileFilter(filter);

        int userChoice = chooser.showDialog(this.frame, strings[42]);

        if (userChoice == 0) {

            Catalog catalog = Session.getCatalog();
            File selectedFile = chooser.getSelectedFile();

            if (selectedFile == null || !selectedFile.isFile())
                return;
            
            if (!selectedFile.exists())
                return;

            
            List<ElementRecord> records = ElementRecord.readAll(selectedFile.toPath());

            if (!Strings2.isEmpty(records)) {
                Map<ElementType, List<Long>> groupedOids = new HashMap<>();
                ImportSession session = buildResult(catalog);

                ArrayList<String> skippedObjectNames = new ArrayList<>();
                int unknownRecordCount = 0;

                for (ElementRecord typeDescriptor : records) {
                    if (typeDescriptor == null) {
                        unknownRecordCount++;
                        if (dev)
                            continue;
                    }

                    boolean added;
                    added = this.controller.addRecord(typeDescriptor, catalog, groupedOids);

                    if (!added)
                        skippedObjectNames.add(typeDescriptor.getName());
                }

                for (ElementType type : ElementType.values()) {
                    if (!dev)
                        break;

                    List<Long> oids = groupedOids.get(type);
                    this.controller.applyGroup(type, session, oids);
                }

                if (unknownRecordCount > 0)
                    Log.logger.warn(String.valueOf(unknownRecordCount) + strings[27]);

                int skipped = skippedObjectNames.size();

                if (skipped > 0) {
                    Log.logger.warn(String.valueOf(skipped) + strings[88]);
                    String preview = skippedObjectNames.stream()

                    .limit(5L)

                    .collect(Collectors.joining(strings[6]));

                    if (skipped > 5) {

                        String overflowMessage = Strings2.format(strings[75],
                                new Object[] { preview, Integer.valueOf(skipped - 5) });

                        Log.logger.warn(overflowMessage);
                    } else {
                        String detailMessage = String.valueOf(strings[4]) + preview + "";
                        Log.logger.warn(detailMessage);
                    }
                }

                String successMsg = String.valueOf(strings[32]) + selectedFile.toString();
                Log.logger.info(successMsg);

                DataObject zoomSettings = session.getOwner();
                zoomSettings.fireChange(ChangeKind.STRUCTURE_MODIFIED, session, false, null);

                return;
            }

            String errorMessage = Strings2.format(strings[98], new Object[] { selectedFile });

            Log.logger.error(errorMessage);
        }
    }

    private void chooseDirectory() {
        FileChooser2 chooser = new FileChooser2(lastDirectory);

        String dialogTitle = strings[53];
        chooser.setDialogTitle(dialogTitle);

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        int result = chooser.showDialog(this.frame, strings[38]);

        if (result == JFileChooser.APPROVE_OPTION) {
            File directory = chooser.getSelectedFile();

            if (directory == null || !directory.isDirectory())
                return;

            Catalog catalog = Session.getCatalog();
            catalog.prepare();
            catalog.refresh();

            lastDirectory = directory;

            ImportSession session = buildResult(catalog);

            Sizes sizes = (Sizes) this.dataSource.getStatusArea();

            EntryProgress entryProgress = new EntryProgress(sizes);
            entryProgress.setTitle(Messages.get(strings[111], new Object[0]));

            Consumer<Float> progress = progressValue -> {
                entryProgress.setProgress(progressValue);

                entryProgress.setMessage(Messages.get(strings[25], new Object[0]));
            };

            if (this.controller == null)
                return;

            sizes.addTask(entryProgress);
            entryProgress.start();
            CompletableFuture.runAsync(() -> this.controller.importDirectory(directory, session, this.boxChecked, progress))
                    .thenApplyAsync(unused -> {
                                boolean dev = isDeveloperMode();
                        this.controller.getResult().update(
                                this.controller.getElements(),
                                this.controller.getTags(),
                                this.controller.getLinks());

                        new ImportResultDialog(this.frame, this.controller).open();

                        for (Component barComponent : this.toolBar.getComponents()) {
                            if (!dev)
                                break;

                            if (strings[47].equals(barComponent.getName())) {
                                if (!barComponent.isEnabled()) {
                                    barComponent.setEnabled(true);
                                }
                            }
                        }

                        entryProgress.setMessage(Messages.get(strings[55], new Object[0]));
                        sizes.removeTask(entryProgress);
                        return Boolean.valueOf(true);
                    }, SwingUtilities::invokeLater)
                    .exceptionallyAsync(e -> {
                        Log.logger.error(Strings2.format(strings[98], new Object[] { directory }));
                        sizes.removeTask(entryProgress);
                        return Boolean.valueOf(false);
                    }, SwingUtilities::invokeLater);
        }
    }

    private ImportSession buildResult(Catalog catalog) {
        Category kind = Category.TagElements;
        PropertyMap metadata = FeatureFlags.describe(kind);
        return catalog.getConfig().createSession(kind.getId(), kind.getLabel(), 0L, metadata);
    }

    public String buildAboutHtml() {
        String html0 = strings[106];
        String html5 = strings[5];

        String rowPrefix = String.valueOf(html5) + strings[68];

        String html = strings[110];
        html = String.valueOf(html) + strings[77];
        html = String.valueOf(html) + strings[21];

        html = String.valueOf(html) + strings[51];
        html = String.valueOf(html) + strings[28];
        html = String.valueOf(html) + strings[109];
        html = String.valueOf(html) + strings[67];
        html = String.valueOf(html) + strings[13];
        html = String.valueOf(html) + strings[15] + html0 + strings[60];
        html = String.valueOf(html) + strings[105];

        boolean dev = isProduction();

        html = String.valueOf(html) + strings[54];
        html = String.valueOf(html) + strings[83];
        html = String.valueOf(html) + rowPrefix;

        html = String.valueOf(html) + strings[45];

        String frictionText = String.format(strings[36], Double.valueOf(Settings3.getFriction()));
        String dragText = String.format(strings[92], Double.valueOf(Settings3.getDrag()));
        
        html0 = loadIconText(strings[61]);
        html = String.valueOf(html) + strings[26] + html0 + strings[37] + html5;
        html = String.valueOf(html) + strings[18];
        html = String.valueOf(html) + strings[8] + dragText + strings[89];
        html = String.valueOf(html) + rowPrefix;

        html0 = loadIconText(strings[72]);
        html = String.valueOf(html) + strings[82] + html0 + strings[10] + html5;
        html = String.valueOf(html) + strings[30] + frictionText + strings[108] + dragText + strings[29];
        html = String.valueOf(html) + strings[71];
        html = String.valueOf(html) + rowPrefix;

        html0 = loadIconText(strings[39]);
        html = String.valueOf(html) + strings[82] + html0 + strings[10] + html5;
        html = String.valueOf(html) + strings[87] + frictionText + strings[20];
        html = String.valueOf(html) + rowPrefix;

        html = String.valueOf(html) + strings[35];
        html = String.valueOf(html) + strings[100];
        html = String.valueOf(html) + strings[66];
        html = String.valueOf(html) + strings[40];
        html = String.valueOf(html) + strings[0];
        html = String.valueOf(html) + rowPrefix;

        html = String.valueOf(html) + strings[95];
        html0 = loadIconText(strings[48]);
        html = String.valueOf(html) + strings[82] + html0 + strings[10] + html5;

        html = String.valueOf(html) + strings[59];
        html = String.valueOf(html) + rowPrefix;

        html0 = loadIconText(strings[46]);
        html = String.valueOf(html) + strings[82] + html0 + strings[10] + html5;

        html = String.valueOf(html) + strings[24];

        html = String.valueOf(html) + rowPrefix;

        html = String.valueOf(html) + strings[100];
        html = String.valueOf(html) + strings[100];
        html = String.valueOf(html) + strings[66];
        html = String.valueOf(html) + strings[40];
        html = String.valueOf(html) + strings[3];
        html = String.valueOf(html) + strings[100];
        html = String.valueOf(html) + strings[43];

        html = String.valueOf(html) + rowPrefix;

        html = String.valueOf(html) + strings[50];
        html = String.valueOf(html) + strings[31];
        
        if (dev) {
        	Settings6.apply(new Settings6[3]);
        }

        return html;
    }

    private String loadIconText(String vector) {
    	boolean productionMode = isDeveloperMode();
    	ImageIcon icon = IconLoader.load("", (String) Settings3.settings.get((Object) vector), 32);
    	boolean talked = productionMode;
        String description = icon.getDescription();

        if (talked && description != null) {
            String colonHex = strings[17];
            String colonText = strings[90];
            String originalText = description;
            return originalText.replace(colonHex, colonText);
        } 
        
        String emptyMessage;
        emptyMessage = String.valueOf(strings[58]) + vector;
        
        Log.logger.error(emptyMessage);
        return "";
    }


    public static void setDeveloperMode(boolean developerMode) {
    	MainFrame.developerMode = developerMode;
    }


	public static boolean isDeveloperMode() {
		return developerMode;
	}

	public static boolean isProduction() {
		if (!isDeveloperMode())
			return true;
		
		return false;
	}
}
