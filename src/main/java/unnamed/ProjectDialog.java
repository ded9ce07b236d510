package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectDialog extends JDialog implements DialogHost {

    private static final long serialVersionUID = 1L;
    private static final String iconFolder;
    private static final String fontName;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[120];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u000b';
        int offset = -1;
        outer: while (dataLength > 0) {
            int seed = 90;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int stageCopy = stage;
                int stageAlias = stage;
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
                            int limitAlias = limit;
                            switch (stageCopy) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            break;
                                        }
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\r';
                                    offset = -1;
                                    break;
                            }
                            seed = 43;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int pos = position;
                        int keyRef = keyValue;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 15;
                                break;
                            case 1:
                                mask = 90;
                                break;
                            case 2:
                                mask = 124;
                                break;
                            case 3:
                                mask = 21;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 53;
                                break;
                            default:
                                mask = 103;
                                break;
                        }
                        targetRef[pos] = (char) (original ^ (keyRef ^ mask));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
        STRINGS = decoded;
        String[] table = ProjectDialog.STRINGS;
        fontName = table[53];
        iconFolder = table[91];
    }

    public ProjectDialog(AppContext context, PageCatalog folder) {
        this(context, folder, null);
    }

    public ProductInfo getProject() {
        return this.project;
    }

    public String getProjectName() {
        return this.name;
    }

    public UUID getSessionId() {
        return this.sessionId;
    }



    private ProductInfo project = null;
    private String name = "";



    private final AppContext context;
    private final PageCatalog projectRegistry;

    private String projectLabel = "";

    private String selectedPath;

    public boolean confirmed = false;

    private UUID sessionId = null;

    private boolean ready = false;

    private final JPanel contentPanel = new JPanel();

    private JButton okButton;
    private JButton cancelButton;

    private JComboBox<PageEntry> projectCombo;
    private JTextField nameField;
    private JTextField primaryPathField;
    private JTextField secondaryPathField;

    private JRadioButton useExistingRadio;
    private JRadioButton createNewRadio;

    private JLabel projectNameLabel;
    private JLabel statusIconLabel;
    private JLabel nameStatusLabel;
    private JLabel pathStatusLabel;
    private JLabel secondaryStatusLabel;
    private JLabel infoIconLabel;
    private JLabel versionLabel;
    private JLabel nameTitleLabel;

    private JButton browseButton;
    private LanguageSelector languageChooser;

    private String languageCode = "";

    public String selectedLanguage = "";

    ActionListener cancelListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    };

    private final ButtonGroup radioGroup = new ButtonGroup();

    private JPanel newPanel;
    private JPanel existingPanel;
    private JPanel comboPanel;
    private JLabel headerLabel;

    private JButton browseFolderButton;
    private JButton openFileButton;
    private boolean interactive;
    private boolean expertMode;

    public ProjectDialog(AppContext context, PageCatalog folder, ProductInfo project) {
        super(null, Dialog.ModalityType.TOOLKIT_MODAL);

        this.context = context;
        this.projectRegistry = folder;
        this.expertMode = App.withInstance(App::isAlternateMode, false);

        if(project != null) {
            this.project = project;
            interactive = false;
        } else {
            interactive = true;
        }

        // escape hides the dialog
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setResizable(false);

        Toolkit kit = Toolkit.getDefaultToolkit();
        String iconName = this.expertMode ? STRINGS[1] : STRINGS[55];
        Image image = kit.getImage(ResourceLocator.resolveResourceUrl(iconName));
        this.setIconImage(image);

        if(interactive) {
            List<PageEntry> entries = projectRegistry.sortedEntries();
            Config2 cfg = App3.getInstance().getConfig();
            if(cfg!=null) {
                projectLabel = cfg.getMajor() + STRINGS[22] + cfg.getMinor();
            } else if(!Strings2.isEmpty(entries)) {
                PageEntry entry = entries.get(0);
                projectLabel = entry.getLabel() + STRINGS[22] + entry.getDescription();
            } else {
                projectLabel = Translator.translate(STRINGS[69]);
            }
        } else {
            projectLabel = this.project.getMajor() + STRINGS[22] + this.project.getMinor();
        }

        sessionId = UUID.randomUUID();

        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        String title = this.expertMode? Translator.translate(STRINGS[65]) : Translator.translate(STRINGS[37]);
        setTitle(title);
        setBounds(100, 100, 747, 439);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int screenWidth = (int) screenSize.getWidth();
        int screenHeight = (int) screenSize.getHeight();
        int w = getWidth();
        int h = getHeight();

        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;

        setLocation(x, y);

        getContentPane().setLayout(new BorderLayout());

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[82]);
        contentPanel.setLayout(new MigLayout("", STRINGS[85], STRINGS[108]));

        buildHeaderPanel();
        buildSelectorPanel();
        buildOptionsPanel();
        buildButtonPanel();

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        ready = true;

        updateVisibility();
        applyLanguage();
        languageChooser.setSelectedLanguage(languageCode);

        setVisible(true);
    }


    private void buildHeaderPanel() {
        JPanel headerPanel = new JPanel();
        contentPanel.add(headerPanel, STRINGS[63]);
        headerPanel.setLayout(new MigLayout(Translator.translate(STRINGS[40]), STRINGS[74], STRINGS[64]));

        JLabel logoLabel = new JLabel("");
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(ResourceLocator.getIcon(true));

        headerPanel.add(logoLabel, STRINGS[4]);

        headerLabel = new JLabel("");
        headerLabel.setFont(new Font(fontName, Font.ITALIC, 9));
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);

        headerPanel.add(headerLabel, STRINGS[6]);

        versionLabel = new JLabel("");

        String version = STRINGS[12] + BuildInfo.getVersionText() + " " + BuildInfo.getBuildTime() + " ";
        versionLabel.setText(version);
        versionLabel.setToolTipText(Translator.translate(STRINGS[7]) + context.getBuildDetails());
        versionLabel.setFont(new Font(fontName, Font.ITALIC, 9));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        headerPanel.add(versionLabel, STRINGS[117]);
    }

    private void buildSelectorPanel() {
        comboPanel  = new JPanel();
        contentPanel.add(comboPanel, STRINGS[56]);
        comboPanel .setLayout(new MigLayout("", STRINGS[70], STRINGS[14]));

        infoIconLabel = new JLabel("");
        comboPanel.add(infoIconLabel, STRINGS[61]);
        infoIconLabel.addMouseListener(new InfoLabelMouseListener(this));
        infoIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[48], 16));

        projectNameLabel = new JLabel(STRINGS[9] + projectLabel);
        comboPanel.add(projectNameLabel, STRINGS[46]);
        projectNameLabel.setAlignmentX(4.0F);
        projectNameLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        projectNameLabel.setFont(new Font(fontName, Font.BOLD, 12));

        statusIconLabel = new JLabel("");
        comboPanel.add(statusIconLabel, STRINGS[111]);
        statusIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));

        buildProjectCombo();

        browseFolderButton = new JButton("", IconLoader.load(iconFolder, STRINGS[15], 16));
        browseFolderButton.addActionListener(e->chooseProjectDirectory());

        comboPanel.add(browseFolderButton, STRINGS[41]);

        browseFolderButton.setEnabled(interactive);

        if(!expertMode) {
            return;
        }

        openFileButton = new JButton("", IconLoader.load(iconFolder, STRINGS[2], 16));
        openFileButton.addActionListener(e-> {
            if (!chooseExistingProject()) {
                showError();
            }
        });
        openFileButton.setEnabled(interactive);

        if(!Feature.MSCREATOR.isEnabled()) {
            return;
        }

        comboPanel.add(openFileButton, STRINGS[88]);
    }

    private void showError() {
        String message = Translator.translate(STRINGS[78]);
        Log.logger.error(message);
        JOptionPane.showMessageDialog(ProjectDialog.this, message, STRINGS[28], JOptionPane.ERROR_MESSAGE);
    }

    private void buildOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(panel, STRINGS[76]);
        panel.setLayout(new MigLayout("", STRINGS[60], STRINGS[84]));

        buildNamePanel(panel);
        buildLanguagePanel(panel);

        newPanel = new JPanel();
        panel.add(newPanel, STRINGS[16]);
        newPanel.setLayout(new MigLayout(STRINGS[17], STRINGS[38], STRINGS[52]));

        useExistingRadio = new JRadioButton(Translator.translate(STRINGS[68]));
        newPanel.add(useExistingRadio, STRINGS[33]);

        radioGroup.add(useExistingRadio);
        useExistingRadio.addActionListener(e-> {
            primaryPathField.setEnabled(useExistingRadio.isSelected());
            updateControls(true);
        });

        useExistingRadio.setFont(new Font(STRINGS[79], Font.ITALIC, 11));
        useExistingRadio.setVerticalAlignment(SwingConstants.TOP);
        useExistingRadio.setText(Translator.translate(STRINGS[23]));

        pathStatusLabel = new JLabel("");
        newPanel.add(pathStatusLabel, STRINGS[72]);
        pathStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));

        primaryPathField = new JTextField("");

        styleReadonlyField(primaryPathField, STRINGS[35]);

        newPanel.add(primaryPathField, STRINGS[19]);

        existingPanel = new JPanel();
        panel.add(existingPanel, STRINGS[32]);
        existingPanel.setLayout(new MigLayout(STRINGS[95], STRINGS[116], STRINGS[30]));

        createNewRadio = new JRadioButton(Translator.translate(STRINGS[96]));
        existingPanel.add(createNewRadio, STRINGS[97]);
        createNewRadio.addActionListener(e-> {
            secondaryPathField.setEnabled(createNewRadio.isSelected());
            updateControls(true);
        });
        createNewRadio.setSelected(true);

        radioGroup.add(createNewRadio);
        createNewRadio.setFont(new Font(fontName, Font.ITALIC, 11));
        createNewRadio.setVerticalAlignment(SwingConstants.TOP);

        secondaryStatusLabel = new JLabel("");
        secondaryStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));
        existingPanel.add(secondaryStatusLabel, STRINGS[111]);

        secondaryPathField = new JTextField("");

        styleReadonlyField(secondaryPathField, STRINGS[105]);

        existingPanel.add(secondaryPathField, STRINGS[39]);

        browseButton = new JButton("");
        browseButton.setIcon(IconLoader.load(iconFolder, STRINGS[98], 16));

        existingPanel.add(browseButton, STRINGS[71]);

        browseButton.setToolTipText(Translator.translate(STRINGS[49]));
        browseButton.addActionListener(e->browseLocation());

        nameStatusLabel = new JLabel("");
        nameStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));
        panel.add(nameStatusLabel, STRINGS[51]);
    }

    private void browseLocation() {
        String currentPath = secondaryPathField.getText();
        File currentDir = new File(currentPath);
        FileChooser2 fileChooser = new FileChooser2(currentDir);

        fileChooser.setDialogTitle(Translator.translate(STRINGS[62]));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);

        int result = fileChooser.showOpenDialog(ProjectDialog.this);

        File selectedFolder = null;
        if (result == JFileChooser.APPROVE_OPTION) {
            selectedFolder = fileChooser.getSelectedFile();
        }

        if (selectedFolder == null) {
            return;
        }

        selectedPath = selectedFolder.getAbsolutePath();
        refreshPathFields();
        updateControls(true);
    }

    private void buildNamePanel(JPanel panel) {
        nameField = new JTextField("");
        nameField.setHorizontalAlignment(SwingConstants.CENTER);
        nameField.setToolTipText(Translator.translate(STRINGS[90]));
        nameField.addKeyListener(new ReleaseSListener(this));

        nameTitleLabel = new JLabel(Translator.translate(STRINGS[110]));
        nameTitleLabel.setFont(new Font(fontName, Font.BOLD, 12));
        panel.add(nameTitleLabel, STRINGS[5]);

        String projectName = projectRegistry.getFileName();
        String defaultProjectName = context.getDefaultName();

        if(Strings2.isBlank(projectName)) {
            nameField.setText(defaultProjectName);
        } else {
            nameField.setText(projectName);
        }


        nameField.setFont(new Font(fontName, Font.BOLD, 14));
        nameField.setColumns(10);
        panel.add(nameField, STRINGS[118]);
    }

    private void buildLanguagePanel(JPanel panel) {
        languageChooser = new LanguageSelector();
        languageChooser.setVisible(true);

        languageChooser.addActionListener(e->{
            if (ready) {
                selectedLanguage = languageChooser.getSelectedLanguage();

                Locale locale = new Locale(selectedLanguage);
                Translator.setLocale(locale);

                LocaleBus.setLocale(locale);
                applyLanguage();
            }
        });

        panel.add(languageChooser, STRINGS[58]);
    }

    private void styleReadonlyField(JTextField field, String tooltip) {
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(fontName, Font.PLAIN, 11));
        field.setColumns(10);
        field.setToolTipText(Translator.translate(tooltip));
    }

    private void buildButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(panel, STRINGS[100]);

        cancelButton = new JButton(Translator.translate(STRINGS[73]));
        Icon icon = IconLoader.load(iconFolder, STRINGS[18], 12);
        cancelButton.setIcon(icon);

        cancelButton.addActionListener(e-> {
            name = "";
            project = null;
            confirmed = false;
            ProjectDialog.this.setVisible(false);
            ProjectDialog.this.dispose();
        });

        cancelButton.setFont(new Font(fontName, Font.PLAIN, 14));
        cancelButton.setActionCommand(STRINGS[77]);
        panel.add(cancelButton);

        String okButtonLabel = this.expertMode ? Translator.translate(STRINGS[31]) : Translator.translate(STRINGS[106]);
        okButton = new JButton(okButtonLabel, IconLoader.load(iconFolder, STRINGS[115], 12));
        okButton.addActionListener(e->submit());
        okButton.setFont(new Font(fontName, Font.BOLD, 14));
        okButton.setEnabled(false);

        okButton.setActionCommand(STRINGS[83]);
        panel.add(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    private void buildProjectCombo() {
        projectCombo = new JComboBox<>();

        projectCombo.setEditable(interactive);
        projectCombo.setEnabled(interactive);
        comboPanel.add(projectCombo, STRINGS[86]);

        populateProjects();
    }

    private void populateProjects() {
        Vector<PageEntry> v = new Vector<>();

        if(interactive) {
            projectCombo.setRenderer(new BasicComboBoxRenderer());
            projectCombo.setEditor(new ProjectComboEditor());

            projectCombo.addActionListener(e-> updateEnabledState());
            new ButtonBinder(comboPanel, (PathConsumer) this::selectPath);
            new ButtonBinder(projectCombo, (PathConsumer) this::selectPath);

            List<PageEntry> entries = projectRegistry.sortedEntries();

            if(entries!=null) {
                for (PageEntry entry : entries) {
                    v.add(entry);
                }
            }
        } else {
            PageEntry entry = projectRegistry.findOrCreate(context, this.project);
            if(entry !=null) {
                v.add(entry);
            }
        }

        DefaultComboBoxModel<PageEntry> comboBoxModel = new DefaultComboBoxModel<>(v);
        projectCombo.setModel(comboBoxModel);

        if(!v.isEmpty()) {
            projectCombo.setSelectedIndex(0);
        }
    }

    private void selectPath(String path) {
        if(Strings2.isBlank(path)) {
            return;
        }

        Path path1 = Paths.get(path);
        selectProject(path1);
    }

    private void selectProject(Path path) {
        project = ProductInfo.load(path, false);
        boolean orphan = projectRegistry.findOrCreate(context.getDefaultLocation(), project) == null;
        PageEntry entry = projectRegistry.findOrCreate(context, project);
        entry.setPath(project.getBaseDir());

        if (!orphan) {
            selectedPath = entry.getDirectory().toString();
            useExistingRadio.setSelected(entry.isReadOnly());
            createNewRadio.setSelected(!entry.isReadOnly());
        }

        try {
            ready = false;
            projectCombo.removeItem(entry);
            projectCombo.insertItemAt(entry, 0);
        } finally {
            ready = true;
        }

        projectCombo.setSelectedIndex(0);
    }

    private boolean chooseExistingProject() {
        Path path = currentPath();
        File chosen = DirectoryChooserWrapper.choose(FileMode.OPEN_ONE, path.toFile(), new Messages(STRINGS[66]));

        if(chosen==null) {
            return false;
        }

        String productId = ProductInfo.metadataKey;
        if(Catalog.find(chosen.toPath(), ProductInfo.class, productId)==null) {
            return false;
        }

        loadFromFile(FileLocator.resolveFile(chosen, false));
        return true;
    }

    private void loadFromFile(File chosen) {
        if (chosen == null) {
            return;
        }

        project = ProductInfo.load(chosen.toPath(), true);

        Path path = chosen.toPath().getParent();

        projectCombo.getEditor().setItem(path.toString());

        selectProject(path);

        project.refresh();
        refreshPathFields();
    }

    private boolean chooseProjectDirectory() {
        Path path = currentPath();
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        String description = Translator.translate(STRINGS[45]);
        String[] patterns = new String[]{ STRINGS[99] };
        FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter(description, patterns);

        filters.add(filter);

        ChooserResult result = DirectoryChooserWrapper
                .show(FileMode.OPEN_ONE, path.toFile(), "", filters, null, new Messages(STRINGS[112]));

        if(!result.isApproved()) {
            return false;
        }

        File chosen = result.getFile();

        if(chosen.isDirectory()) {
            chosen = FileLocator.resolveFile(chosen, false);
        }

        loadFromFile(chosen);
        return true;
    }

    private boolean isProjectDirectory(Path path) {
        if(Strings2.isEmpty(path)) {
            return false;
        }

        File file = path.toFile();

        if(!file.isDirectory()) {
            return false;
        }

        file = FileLocator.resolveFile(file, false);
        if(file==null || !file.exists()) {
            return false;
        }

        return true;
    }

    private boolean tryLoadCurrentPath() {
        Path txt = currentPath();
        if (isProjectDirectory(txt)) {
            selectProject(txt);
            project.refresh();
            refreshPathFields();
            return true;
        }

        return false;
    }

    @NonNull
    private Path currentPath() {
        PageEntry entry = selectedProject();
        Path txt = Paths.get(projectCombo.getEditor().getItem().toString());

        if (!Strings2.isEmpty(txt)) {
            return txt;
        }
        if (entry != null) {
            return entry.getPath();
        }

        return PathConstants.EMPTY;
    }

    private PageEntry selectedProject() {
        PageEntry selected = null;
        Object item = projectCombo.getSelectedItem();
        if (item instanceof PageEntry) {
            selected = (PageEntry) item;
        }

        return selected;
    }

    private void updateStatus(boolean ready) {
        String status;
        Color color;

        if (ready) {
            status = Translator.translate(STRINGS[11]);
            color = Color.BLACK;
            statusIconLabel.setIcon(IconLoader.load(STRINGS[93], STRINGS[94], 12));
            projectLabel = project.getMajor() + STRINGS[57] + project.getMinor();
            infoIconLabel.setVisible(true);
            infoIconLabel.setToolTipText(DetailToolTip.buildHtml(project));
        } else {
            status = Translator.translate(STRINGS[36]);
            color = Color.RED;
            statusIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[0], 12));
            projectLabel = Translator.translate(STRINGS[119]);
            infoIconLabel.setVisible(false);
        }

        statusIconLabel.setToolTipText(status);
        projectNameLabel.setForeground(color);
        projectNameLabel.setText(projectLabel);
        projectNameLabel.setToolTipText(status);
        projectCombo.setForeground(color);
        projectCombo.setToolTipText(status);
    }

    private void updateVisibility() {
        if(!ready) {
            return;
        }

        nameField.setEditable(!context.isLocked());

        boolean isRegistered = context.isRegistered(project);
        useExistingRadio.setSelected(isRegistered);

        if(isRegistered) {
            existingPanel.setVisible(!context.isHidden());
        } else {
            newPanel.setVisible(!context.isHidden());
        }
    }

    private void updateEnabledState() {
        if (!ready) {
            return;
        }

        primaryPathField.setEnabled(useExistingRadio.isSelected());
        secondaryPathField.setEnabled(createNewRadio.isSelected());
        browseButton.setEnabled(createNewRadio.isSelected());

        boolean ready = tryLoadCurrentPath();
        updateStatus(ready);
        refreshPathFields();

        boolean nameGood = validateName();

        ready = updateControls(ready && nameGood);
        okButton.setEnabled(ready && nameGood);
    }

     final void refreshValidation() {
        boolean nameGood = validateName();
        boolean pathExists = nameGood && isProjectDirectory(currentPath());
        updateControls(pathExists);
    }

    private boolean updateControls(boolean localIsReady) {
        boolean pathExists = false;
        if (!ready) {
            return pathExists;
        }

        primaryPathField.setEnabled(useExistingRadio.isSelected());
        secondaryPathField.setEnabled(createNewRadio.isSelected());
        browseButton.setEnabled(createNewRadio.isSelected());

        if (localIsReady) {
            useExistingRadio.setEnabled(true);
            createNewRadio.setEnabled(true);

            boolean isExisting = useExistingRadio.isSelected();
            pathStatusLabel.setVisible(isExisting);

            secondaryStatusLabel.setVisible(!isExisting);

            setPathFieldsEnabled(!isExisting);

            if (isExisting) {
                pathExists = updateStatusLabel(isExisting, pathStatusLabel);
            } else {
                pathExists = updateStatusLabel(isExisting, secondaryStatusLabel);
            }

            okButton.setEnabled(pathExists);
        } else {
            useExistingRadio.setEnabled(false);
            primaryPathField.setEnabled(false);
            pathStatusLabel.setVisible(false);

            createNewRadio.setEnabled(false);
            secondaryPathField.setEnabled(false);
            browseButton.setEnabled(false);

            secondaryStatusLabel.setVisible(false);

            okButton.setEnabled(false);
        }

        return pathExists;
    }

    private void setPathFieldsEnabled(boolean disabled) {
        if (disabled) {
            primaryPathField.setEnabled(false);
            pathStatusLabel.setVisible(false);
        } else {
            secondaryPathField.setEnabled(false);
            browseButton.setEnabled(false);

            secondaryStatusLabel.setVisible(false);
        }
    }

    private boolean updateStatusLabel(boolean isExisting, JLabel statusIconLabel) {
        boolean pathExists = false;
        File existingDir = null;

        if (isExisting) {
            existingDir = defaultPath().toFile();
        } else {
            existingDir = getExistingPath().toFile();
        }

        if (existingDir != null) {
            okButton.setText(expertMode? Translator.translate(STRINGS[101]) : Translator.translate(STRINGS[87]));

            if (existingDir.exists()) {
                statusIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));
                statusIconLabel.setToolTipText(Translator.translate(STRINGS[3]));

                okButton.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));
                pathExists = existingDir.canWrite();
            } else {
                statusIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[50], 12));
                statusIconLabel.setToolTipText(Translator.translate(STRINGS[59]));
                okButton.setIcon(IconLoader.load(iconFolder, STRINGS[21], 12));
                pathExists = true;
            }
        }

        if (!pathExists) {
            statusIconLabel.setIcon(IconLoader.load(iconFolder, STRINGS[44], 12));
            statusIconLabel.setToolTipText(Translator.translate(STRINGS[102]));
        }

        return pathExists;
    }

    private boolean validateName() {

        String projectName = nameField.getText();

        if(projectName.trim().equals("")) {
            nameStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[44], 12));
            nameStatusLabel.setToolTipText(Translator.translate(STRINGS[20]));
            return false;
        }

        this.name = Defaults.normalize(projectName);
        context.setName(this.name);
        nameField.setText(this.name);

        if(this.project != null && PageCatalog.isUnderRoot(context.getRootPath(), context.getCurrentRoot(), project)) {
            nameStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[115], 12));
            nameStatusLabel.setToolTipText(Translator.translate(STRINGS[42]) + name + Translator.translate(STRINGS[34]));
        } else {
            nameStatusLabel.setIcon(IconLoader.load(iconFolder, STRINGS[21], 12));
            nameStatusLabel.setToolTipText(Translator.translate(STRINGS[104]) + name  + Translator.translate(STRINGS[114]));
        }

        refreshPathFields();
        return true;
    }

    private void refreshPathFields() {
        Path existingPath = getExistingPath();
        secondaryPathField.setText(existingPath.toString());
        primaryPathField.setText(defaultPath().toString());
    }

    private Path defaultPath() {
        Path existingPath = PathConstants.EMPTY;

        if (project != null) {
            String relPath = project.getBaseDir().toString();
            existingPath = context.resolvePath(project, false, relPath);
        }

        return existingPath;
    }

    private Path getExistingPath() {

        String path = getSelectedPathText();
        Path existingPath = context.resolvePath(project, false, path);
        return existingPath;
    }

    private String getSelectedPathText() {
        String path;

        if (!Strings2.isBlank(selectedPath)) {
            path = selectedPath;
        } else {
            path = context.getDefaultPath();
        }

        return path;
    }

    private void applyLanguage() {
        languageCode = getLocale().getLanguage();
        if (languageCode.equals("")) {
            languageCode = STRINGS[107];
        }

        selectedLanguage = languageCode;

        String title = expertMode? Translator.translate(STRINGS[54]) : Translator.translate(STRINGS[27]);
        setTitle(title);

        String headerFmt = Translator.translate(STRINGS[103]);
        Environment settings = context.getLicenseState();
        if(settings != null) {
            Edition edition = settings.getEdition();
            headerFmt = String.format(headerFmt, Messages.format(edition.getName(), new Object[0]) + " ");
        } else {
            headerFmt = String.format(headerFmt, Messages.format(STRINGS[89], new Object[0]) + " ");
        }

        headerLabel.setText(headerFmt);
        versionLabel.setToolTipText(Translator.translate(STRINGS[67]) + context.getBuildDetails());
        browseFolderButton.setToolTipText(Translator.translate(STRINGS[26]));

        if(openFileButton!=null) {
            openFileButton.setToolTipText(Translator.translate(STRINGS[24]));
        }

        nameField.setToolTipText(Translator.translate(STRINGS[75]));
        nameTitleLabel.setText(Translator.translate(STRINGS[43]));
        secondaryPathField.setToolTipText(Translator.translate(STRINGS[25]));
        browseButton.setToolTipText(Translator.translate(STRINGS[47]));
        primaryPathField.setToolTipText(Translator.translate(STRINGS[92]));
        cancelButton.setText(Translator.translate(STRINGS[81]));
        okButton.setText(Translator.translate(STRINGS[80]));
        useExistingRadio.setText(Translator.translate(STRINGS[8]));

        createNewRadio.setText(Translator.translate(STRINGS[113]));

        updateEnabledState();
    }

    private void submit() {
        try {

            if (!selectedLanguage.equals("")) {
                AppContext.setLanguage(selectedLanguage);
            }

            context.save();
            name = nameField.getText().trim();
            projectRegistry.setFileName(name);

            Path path = useExistingRadio.isSelected() ? defaultPath() : getExistingPath();
            File dir = path.toFile();

            if (!dir.exists()) {
                dir.mkdirs();
            } else if (dir.list().length > 0 && context.isOverwriteAllowed()) {
                String confirmMsg = Translator.translate(STRINGS[29]) + "\n" + path + "\n" + Translator.translate(STRINGS[13]);
                System.out.println(confirmMsg);
                int response = JOptionPane.showConfirmDialog(ProjectDialog.this, confirmMsg, Translator.translate(STRINGS[109]),
                        JOptionPane.OK_CANCEL_OPTION);

                if (response != JOptionPane.OK_OPTION) {
                    path = PathConstants.EMPTY;
                }
            }

            if(!Strings2.isEmpty(path)) {
                projectRegistry.setFileName(name);
                PageEntry entry = projectRegistry.findOrCreate(context, project);
                entry.setLocation(path);
                entry.setReadOnly(useExistingRadio.isSelected());

                if (useExistingRadio.isSelected()) {
                    context.setLastPath(STRINGS[10]);
                } else {
                    String lastPath = getSelectedPathText();
                    context.setLastPath(lastPath);
                    entry.setDirectory(lastPath);
                }

            } else {
                return;
            }

            this.confirmed = true;
            setVisible(false);
            dispose();
        } catch (HeadlessException e) {
            setVisible(false);
            Log.logger.debug(Log.stackTrace(e));
            System.exit(-1);
        }
    }

    @Override
    public void onRefresh(ChangeEvent3 e) {

    }
}
