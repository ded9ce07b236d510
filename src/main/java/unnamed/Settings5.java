/*
 * Builds a Swing window that pairs filtered item tables with a 2D map viewer, a detail panel and a
 * 3D scene view, and runs export, import and property-refresh work over those items. The
 * constructor stores the frame as a static instance. initLayout then creates the scene view, the
 * top tabs and one table tab per item predicate, and appends each tab's BoneChain to the shared
 * ValidationUtils.bones list. Later actions walk that list through forEachViewObject and
 * collectObjects to find items that match the static Bone predicates. applyProperties hands items
 * and per-item maps to a background task, and the task's state events return through onTaskUpdate,
 * which queues progress and result updates on the Swing event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * FrameListener lets a started BackgroundTask report back through onTaskUpdate. KeyHandler lets
 * the key registry send events to handleKey while this frame is registered.
 */
public class Settings5 extends JFrame implements FrameListener, KeyHandler
{
   private static final String primaryKey;
   private static final String secondaryKey;
   /**
    * The button builders also pass the literal 32 to ButtonFactory, so changing this constant
    * alone does not resize the toolbar icons.
    */
   private static final int iconSize = 32;
   
   public static final String defaultLabel;
   public static final int defaultMode = 0;
   
   /**
    * Assigned in the static initializer. Each predicate compares a Bone's name, kind or a string
    * attribute with entries of lookupStrings. buildTabs and exportObjects choose among them.
    */
   private static final Predicate<Bone> firstFilter;
   private static final Predicate<Bone> secondFilter;
   private static final Predicate<Bone> thirdFilter;
   private static final Predicate<Bone> fourthFilter;
   private static final Predicate<Bone> fifthFilter;
   private static final Predicate<Bone> sixthFilter;
   private static final Predicate<Bone> seventhFilter;
   private static final Predicate<Bone> eighthFilter;
   private static final Predicate<Bone> ninthFilter;
   
   /**
    * Each constructor call overwrites this, so the most recently built frame wins; getInstance
    * returns null until the first frame is built.
    */
   private static Settings5 instance;
   
   public static Settings5 getInstance()
   {
      return Settings5.instance;
   }
   
   /**
    * Created in buildViewer, which buildTopTabs calls during construction. Methods that use it
    * assume construction has finished.
    */
   private MapPanel2 mainView;
   /**
    * Created on the first export and then reused, so the options chosen in one export are still
    * set in the next.
    */
   private ExportOptionsDialog dialogHelper;
   
   /**
    * Either filter is null when its table entry for extensions is empty.
    */
   static final FileFilter dataFileFilter;
   static final FileFilter imageFileFilter;
   /**
    * Search columns for a table tab whose filter id has no raw column text in ValidationUtils.
    */
   private static final String[] defaultColumns;
   
   AppConfig context = null;
   Application sceneView = null;
   private PropertyMap settings = null;
   /**
    * Holds at most one task. applyProperties cancels the old task before it replaces it.
    */
   private BackgroundTask currentTask = null;
   /**
    * Shared across applyProperties runs; each run resets it and writes a start stamp.
    */
   ItemStore2 log = new ItemStore2();
   private String sessionName = "";
   Handler2 progressDialog = new Handler2();
   DetailPanel sidePanel = null;
   /**
    * The constructor replaces this default map with its argument, and getConfig returns the
    * replacement.
    */
   private PropertyMap pendingConfig = new PropertyMap();
   /**
    * When false, handleKey consumes no key at all.
    */
   boolean keyNavigation = false;
   JRadioButton alwaysOnTopButton = null;
   /**
    * Millisecond stamp that startScan writes just before it builds properties.
    */
   long lastTime;
   /**
    * Remembers the last export folder for each catalog. folderFor fills it on first use, and every
    * file chosen in exportObjects overwrites the entry with that file's parent.
    */
   private Map<Catalog, Path> folderByTarget = new HashMap<>();
   private static final String[] lookupStrings;
   
   public AppConfig getContext()
   {
      return this.context;
   }
   
   /**
    * Returns null while the scene view does not exist yet.
    */
   public Bone getActiveObject()
   {
      return this.sceneView != null ? this.sceneView.getSelected() : null;
   }
   
   public PropertyMap getConfig()
   {
      return this.pendingConfig;
   }
   
   public String getSessionName()
   {
      return this.sessionName;
   }
   
   /**
    * The instance is published before initLayout, so layout code that calls getInstance already
    * gets this frame. Always-on-top is cleared before the toolbar is built, so the toggle button
    * starts unselected. pack runs before setSize, so the fixed 1300 by 800 size replaces the
    * packed size, and the window is then centred on the context's main window.
    */
   public Settings5(final AppConfig context, final PropertyMap settings, final String sessionName, final PropertyMap pendingConfig)
   {
      super();
      Settings5.instance = this;
      this.pendingConfig = pendingConfig;
      this.setAlwaysOnTop(false);
      this.context = context;
      this.sessionName = sessionName;
      this.settings = settings;
      this.addWindowFocusListener(new FocusHandler2(this));
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveResourceUrl(Settings5.lookupStrings[37])));
      this.initLayout(context);
      ValidationUtils.markDirty();
      this.setTitle(this.buildTitle());
      this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      this.pack();
      this.setSize(1300, 800);
      this.setLocationRelativeTo(context.getMainWindow());
   }
   
   /**
    * Chooses between two title message keys depending on whether PLATINE_DETECTION is enabled.
    */
   private String buildTitle()
   {
      if (AppFlags.PLATINE_DETECTION.isEnabled()) {
         return Messages.format(Settings5.lookupStrings[49], new Object[0]);
      }
      return Messages.format(Settings5.lookupStrings[68], new Object[0]);
   }
   
   /**
    * The scene view is created first because buildTopTabs passes it to DetailPanel. The result is
    * a toolbar above a horizontal split: the table tabs are on the left, and on the right a
    * vertical split puts the top tabs above the scene view.
    */
   private void initLayout(final AppConfig context)
   {
      final JPanel rightPanel = new JPanel(new BorderLayout(8, 8));
      rightPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      (this.sceneView = new Application(this, context, true)).setMinimumSize(new Dimension(20, 20));
      // The scene view is registered with the context as a map listener, through its view target
      // and as itself, then with the session and the task factory, so that each of them holds a
      // reference to it.
      this.context.register((MapListener)this.sceneView);
      this.context.register(this.sceneView.getView().getTarget());
      this.context.register(this.sceneView);
      Session.current().register(this.sceneView);
      TaskFactory.register(this.sceneView);
      final JSplitPane rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.buildTopTabs(), this.sceneView);
      // The divider starts at 30 percent of the height. A resize weight of 0.25 gives the top tabs
      // a quarter of any extra space when the window grows.
      rightSplit.setDividerLocation(0.3);
      rightSplit.setOneTouchExpandable(true);
      rightSplit.setResizeWeight(0.25);
      rightPanel.add(rightSplit, Settings5.lookupStrings[6]);
      final Cursor2 cursor = Session.getCatalog().getCursor();
      final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.buildTabs(cursor), rightPanel);
      split.setOneTouchExpandable(true);
      split.setDividerLocation(0.6);
      split.setResizeWeight(0.25);
      this.getContentPane().add(Settings5.lookupStrings[79], this.buildToolBar());
      this.getContentPane().add(Settings5.lookupStrings[6], split);
   }
   
   /**
    * Builds one tab per predicate. selectors, filters, titles and tooltips are parallel lists read
    * at the same index, so a new tab needs an entry appended at the same position in all four.
    */
   private JTabbedPane buildTabs(final Cursor2 cursor)
   {
      final List<Predicate<Bone>> selectors = new ArrayList<Predicate<Bone>>();
      selectors.add(Settings5.thirdFilter);
      // debugMode only decides whether the loop checks the bound before it builds the first tab;
      // the same tabs are built either way.
      final boolean debugMode = Panel5.isRelease();
      selectors.add(Settings5.fourthFilter);
      selectors.add(Settings5.ninthFilter);
      selectors.add(Settings5.eighthFilter);
      selectors.add(Settings5.fifthFilter);
      final List<String> filters = new ArrayList<String>();
      filters.add(Settings5.lookupStrings[115]);
      filters.add(Settings5.lookupStrings[48]);
      filters.add(Settings5.lookupStrings[90]);
      filters.add(Settings5.lookupStrings[21]);
      filters.add(Settings5.lookupStrings[93]);
      final List<String> titles = new ArrayList<String>();
      titles.add(Messages.format(Settings5.lookupStrings[108], new Object[0]));
      titles.add(Messages.format(Settings5.lookupStrings[91], new Object[0]));
      titles.add(Messages.format(Settings5.lookupStrings[17], new Object[0]));
      titles.add(Messages.format(Settings5.lookupStrings[106], new Object[0]));
      titles.add(Messages.format(Settings5.lookupStrings[86], new Object[0]));
      final List<String> tooltips = new ArrayList<String>();
      tooltips.add(Messages.format(Settings5.lookupStrings[126], new Object[0]));
      tooltips.add(Messages.format(Settings5.lookupStrings[58], new Object[0]));
      tooltips.add(Messages.format(Settings5.lookupStrings[54], new Object[0]));
      tooltips.add(Messages.format(Settings5.lookupStrings[122], new Object[0]));
      tooltips.add(Messages.format(Settings5.lookupStrings[117], new Object[0]));
      final JTabbedPane tabbedPane = new JTabbedPane();
      int i = 0;
      // Unless the flag is set, the first tab is built before the bounds check
      boolean checkNext = debugMode;
      // Trace with five selectors: i runs from 0 to 4 and one tab is built for each value. After
      // the fifth tab i is 5, the bound check succeeds and the pane is returned.
      while (true) {
         if (checkNext) {
            if (i >= selectors.size()) {
               return tabbedPane;
            }
            checkNext = false;
            continue;
         }
         final Predicate<Bone> selector = selectors.get(i);
         final String filterId = filters.get(i);
         // Each tab owns a BoneChain built from its selector and bound to the session cursor.
         // Appending it to ValidationUtils.bones further down makes its items visible to
         // forEachViewObject and so to exports.
         final BoneChain catalog = new BoneChain(this.context, this, selector);
         this.context.register(catalog);
         TreeRegistry.getInstance().register((TreeListener)catalog);
         catalog.bind(cursor);
         final Archive3 rootItem = catalog.getItem();
         // The search tags, enabled flag, row limit, children, root options and raw column text
         // are all read from ValidationUtils by filter id. The label and width maps are derived
         // from those tags.
         final String[] searchTags = ValidationUtils.getTagsFor(filterId);
         final boolean filterEnabled = ValidationUtils.isEnabledFor(filterId);
         final int limit = ValidationUtils.getCountFor(filterId);
         final PropertyMap settings = ConfigParser.getLabels(searchTags);
         final PropertyMap options = ConfigParser.getWidths(searchTags);
         final ArrayList children = ValidationUtils.getChildrenFor(filterId);
         final PropertyMap rootOptions = ValidationUtils.getRootFor(filterId);
         final EntryTreeModel tree = new EntryTreeModel(rootItem, searchTags);
         tree.addTreeModelListener(new TreeModelHandler());
         final EntryTable table = new EntryTable(catalog, tree, ValidationUtils.activeConfig, filterEnabled, limit, settings, options, children, rootOptions);
         catalog.setTable(table);
         Session.current().register(table);
         table.setContext(this.context.getSettingsView());
         table.setAutoCreateRowSorter(true);
         // Uses the default column list unless ValidationUtils holds raw column text for this
         // filter id.
         String[] columns = Settings5.defaultColumns;
         final String rawContent = ValidationUtils.getRawFor(filterId);
         if (rawContent != null) {
            columns = rawContent.split("");
         }
         final SearchFilterPanel searchPanel = new SearchFilterPanel(App.getInstance(), columns);
         searchPanel.setTable(table);
         final JPanel panel = new JPanel(new BorderLayout());
         panel.add(searchPanel, Settings5.lookupStrings[77]);
         panel.add(new JScrollPane(table), Settings5.lookupStrings[26]);
         ValidationUtils.bones.add(catalog);
         tabbedPane.addTab(titles.get(i), null, panel, tooltips.get(i));
         ++i;
         checkNext = true;
      }
   }
   
   /**
    * buildViewer must run before the first addTab, because mainView is null until then. Selecting
    * index 1 opens the detail panel first.
    */
   private JTabbedPane buildTopTabs()
   {
      final JTabbedPane tabs = new JTabbedPane();
      this.buildViewer();
      tabs.addTab(Messages.format(Settings5.lookupStrings[119], new Object[0]), null, this.mainView, Messages.format(Settings5.lookupStrings[39], new Object[0]));
      this.sidePanel = new DetailPanel(null, this, this.sceneView);
      tabs.addTab(Messages.format(Settings5.lookupStrings[29], new Object[0]), null, new JScrollPane(this.sidePanel), Messages.format(Settings5.lookupStrings[8], new Object[0]));
      tabs.setSelectedIndex(1);
      return tabs;
   }
   
   /**
    * Sets the viewer up as a fixed orthographic view. It hides the toolbar, grid, labels and axes,
    * turns off all three scan modes, and keeps shadows and interaction on.
    */
   private void buildViewer()
   {
      (this.mainView = new MapPanelImpl(this, this.context, MapMode.MANUAL, true, null)).setCaption(Settings5.lookupStrings[9]);
      this.mainView.setToolbarVisible(false);
      this.mainView.setModeEnabled(ScanMode.SCAN, false, true);
      this.mainView.setModeEnabled(ScanMode.UHD, false, true);
      this.mainView.setModeEnabled(ScanMode.SCANUHD, false, true);
      this.mainView.setGridVisible(false);
      this.mainView.setLabelsVisible(false);
      this.mainView.setShadows(true);
      this.mainView.setAxes(false);
      this.mainView.setMinimumSize(new Dimension(20, 20));
      this.mainView.setTooltip(Settings5.lookupStrings[22]);
      this.mainView.setHint(Settings5.lookupStrings[107]);
      this.mainView.setInteractive(true);
      // Registered with the context in the same way as the scene view: as a map listener, through
      // its view target and as itself.
      this.context.register((MapListener)this.mainView);
      this.mainView.getView().setLayer(Layer2.ESON);
      this.mainView.getView().setProjection(ProjectionType.ORTHOGRAPHIC);
      this.mainView.getView().setSmooth(false);
      this.context.register(this.mainView.getView().getTarget());
      this.context.register(this.mainView);
   }
   
   final Bone getSelectedObject()
   {
      return this.sceneView != null ? this.sceneView.getSelected() : null;
   }
   
   /**
    * Attaches the session catalog to the viewer only when the frame is shown; hiding does not
    * detach it. The overridden setVisible also registers or unregisters the key handler.
    */
   public void applyVisibility(final boolean flag)
   {
      final Catalog catalog = Session.getCatalog();
      this.mainView.setVisibleFlag(flag);
      if (flag) {
         this.mainView.attach(catalog);
      }
      this.setVisible(flag);
      if (this.sceneView != null) {
         this.sceneView.setVisibleFlag(flag);
      }
   }
   
   /**
    * Buttons in order: always-on-top, settings, ClearAction, ReloadAction, SaveAction and
    * OpenAction, each followed by a separator, then a blank spacer label and the progress
    * component.
    */
   private JToolBar buildToolBar()
   {
      final JToolBar toolBar = new JToolBar(0);
      toolBar.setFloatable(false);
      this.addAlwaysOnTopButton(toolBar);
      toolBar.addSeparator(new Dimension(32, 32));
      this.addSettingsButton(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addExportButton(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addEditButton(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addCameraButton(toolBar);
      toolBar.add(new JToolBar.Separator());
      this.addInfoButton(toolBar);
      toolBar.add(new JToolBar.Separator());
      final JLabel label = new JLabel("");
      label.setBorder(new EmptyBorder(0, 20, 0, 10));
      label.setMinimumSize(new Dimension(200, 30));
      toolBar.add(label);
      // The progress component stays hidden until processObjects shows it.
      toolBar.add(this.progressDialog);
      this.progressDialog.setVisible(false);
      final String dragHint = Messages.format(Settings5.lookupStrings[72], new Object[0]);
      // Files dropped onto the toolbar are passed as an array to importFiles. The blue hint text
      // comes from a message key.
      new FileDropHandler(toolBar, ComponentUtil.colored(Color.BLUE, dragHint), true, this::importFiles);
      return toolBar;
   }
   
   /**
    * Each action button is built with a 32-pixel icon, a tooltip message and its action, and is
    * enabled only when PLATINE_DETECTION is available.
    */
   private void addInfoButton(final JToolBar toolBar)
   {
      final Messages toolTip = new Messages(Settings5.lookupStrings[124]);
      final OpenAction action = new OpenAction(this, "");
      final JButton button = ButtonFactory.create(null, ButtonFactory.listOf(new String[] { Settings5.lookupStrings[64] }), Settings5.lookupStrings[69], null, action, toolTip, 32);
      button.setEnabled(AppFlags.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private void addCameraButton(final JToolBar toolBar)
   {
      final Messages toolTip = new Messages(Settings5.lookupStrings[98]);
      final SaveAction action = new SaveAction(this, "");
      final JButton button = ButtonFactory.create(null, ButtonFactory.listOf(new String[] { Settings5.lookupStrings[28] }), Settings5.lookupStrings[69], null, action, toolTip, 32);
      button.setEnabled(AppFlags.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   private void addEditButton(final JToolBar toolBar)
   {
      final Messages toolTip = new Messages(Settings5.lookupStrings[95]);
      final ReloadAction action = new ReloadAction(this, "");
      final JButton button = ButtonFactory.create(null, ButtonFactory.listOf(new String[] { Settings5.lookupStrings[12] }), Settings5.lookupStrings[69], null, action, toolTip, 32);
      button.setEnabled(AppFlags.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   /**
    * Unlike the other action buttons, this one passes lookupStrings[56] to ButtonFactory as its
    * third argument.
    */
   private void addExportButton(final JToolBar toolBar)
   {
      final Messages toolTip = new Messages(Settings5.lookupStrings[113]);
      final ClearAction action = new ClearAction(this, "");
      final JButton button = ButtonFactory.create(null, ButtonFactory.listOf(new String[] { Settings5.lookupStrings[116] }), Settings5.lookupStrings[56], null, action, toolTip, 32);
      button.setEnabled(AppFlags.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   /**
    * Returns true only for Yes. Choosing No or closing the dialog returns false.
    */
   private boolean askConfirm(final String title, final String message)
   {
      return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
   }
   
   /**
    * The session cursor is read once here, so the action keeps the cursor that was current when
    * the toolbar was built.
    */
   private void addSettingsButton(final JToolBar toolBar)
   {
      final Cursor2 cursor = Session.getCatalog().getCursor();
      final Messages toolTip = new Messages(Settings5.lookupStrings[101]);
      final SettingsAction action = new SettingsAction(this, "", cursor);
      final JButton button = ButtonFactory.create(null, ButtonFactory.listOf(new String[] { Settings5.lookupStrings[27] }), Settings5.lookupStrings[69], null, action, toolTip, 32);
      button.setEnabled(AppFlags.PLATINE_DETECTION.isAvailable());
      toolBar.add(button);
   }
   
   /**
    * The toggle gets two icon names and is kept in a field. Its starting state copies
    * isAlwaysOnTop, which the constructor has already set to false.
    */
   private void addAlwaysOnTopButton(final JToolBar toolBar)
   {
      final Messages toolTip = new Messages(Settings5.lookupStrings[62]);
      final AlwaysOnTopAction action = new AlwaysOnTopAction(this, "");
      this.alwaysOnTopButton = ButtonFactory.createToggle(null, ButtonFactory.listOf(Settings5.lookupStrings[11], Settings5.lookupStrings[81]), Settings5.lookupStrings[69], null, action, toolTip, 32);
      this.alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
      toolBar.add(this.alwaysOnTopButton);
   }
   
   /**
    * Asks for export options, then writes either all selected kinds into one timestamped file
    * (when the first radio is selected) or one file per kind. A result of 2 from the options
    * dialog ends the export before any file dialog opens.
    */
   final void exportObjects()
   {
      final boolean debugMode = Panel5.isRelease();
      final Catalog catalog = Session.getCatalog();
      if (this.dialogHelper == null) {
         this.dialogHelper = new ExportOptionsDialog(this);
      }
      if (this.dialogHelper.showRelativeTo(this) == 2) {
         return;
      }
      // The third option adds lookupStrings[84] rather than [50], so the switches below only ever
      // see the keys [0], [20] and [84].
      final List<String> exportKinds = new ArrayList<String>();
      if (this.dialogHelper.isOptionSelected(Settings5.lookupStrings[0])) {
         exportKinds.add(Settings5.lookupStrings[0]);
      }
      if (this.dialogHelper.isOptionSelected(Settings5.lookupStrings[20])) {
         exportKinds.add(Settings5.lookupStrings[20]);
      }
      if (this.dialogHelper.isOptionSelected(Settings5.lookupStrings[50])) {
         exportKinds.add(Settings5.lookupStrings[84]);
      }
      if (CollectionUtil.isEmpty((Collection<?>)exportKinds)) {
         return;
      }
      // The chooser opens in the folder remembered for this catalog, and the catalog's file name
      // is offered as the default file inside it.
      final Path initialPath = this.folderFor(catalog);
      File defaultFile = initialPath.resolve(catalog.getFileName()).toFile();
      final FileChooser2 chooser = new FileChooser2(initialPath.toFile());
      chooser.setDialogTitle(Messages.format(Settings5.lookupStrings[99], new Object[0]));
      chooser.setMultiSelectionEnabled(false);
      chooser.setAcceptAllFileFilterUsed(false);
      chooser.setFileSelectionMode(FileChooser2.FILES_ONLY);
      // Stays empty unless the combined export returns text.
      String messages = "";
      exportDone: {
         if (this.dialogHelper.isFirstRadioSelected()) {
            // Combined export of all selected kinds into one file
            Predicate<Bone> predicate = null;
            for (final String key : exportKinds) {
               addFifthFilter: {
                  // Each hash case is confirmed with equals, so a different string with the same
                  // hash reaches continue. With debugMode true, [0] adds firstFilter, [20] adds
                  // secondFilter, and [84] uses the labelled break to jump straight to
                  // fifthFilter. With debugMode false, the [0] and [20] cases also run the later
                  // or-steps, so the predicate also takes in secondFilter and fifthFilter.
                  switch (key.hashCode()) {
                     case -1846435544: {
                        if (!key.equals(Settings5.lookupStrings[20])) {
                           continue;
                        }
                        break;
                     }
                     case -1103457724: {
                        if (!key.equals(Settings5.lookupStrings[84])) {
                           continue;
                        }
                        break addFifthFilter;
                     }
                     case 93087508: {
                        if (!key.equals(Settings5.lookupStrings[0])) {
                           continue;
                        }
                        predicate = ((predicate == null) ? Settings5.firstFilter : predicate.or(Settings5.firstFilter));
                        if (!debugMode) {
                           break;
                        }
                        continue;
                     }
                     default: {
                        continue;
                     }
                  }
                  predicate = ((predicate == null) ? Settings5.secondFilter : predicate.or(Settings5.secondFilter));
                  if (debugMode) {
                     continue;
                  }
               }
               predicate = ((predicate == null) ? Settings5.fifthFilter : predicate.or(Settings5.fifthFilter));
            }
            // If no kind matched, the method returns without opening the chooser.
            if (predicate == null) {
               return;
            }
            chooser.setDialogTitle(Messages.format(Settings5.lookupStrings[25], new Object[0]));
            chooser.setDialogType(FileChooser2.OPEN_DIALOG);
            // Any result other than 0 leaves the export without writing anything.
            if (chooser.showSaveDialog(this) != 0) {
               return;
            }
            defaultFile = chooser.getSelectedFile();
            // The chosen file's parent becomes the remembered folder for this catalog.
            this.folderByTarget.put(catalog, defaultFile.toPath().getParent());
            final List<Bone> matchingObjects = this.collectObjects(predicate, false, null);
            if (CollectionUtil.isEmpty((Collection<?>)matchingObjects)) {
               JOptionPane.showMessageDialog(this, Messages.format(Settings5.lookupStrings[67], new Object[0]));
               return;
            }
            // Example: with "/out/data.x" and timestamp T, the extension is "x", the base is
            // "/out/data", and since the separators are empty the adjusted name is "/out/dataTx".
            final String fileName = defaultFile.getAbsolutePath();
            final Date now = new Date();
            final String pattern = Settings5.lookupStrings[120];
            final SimpleDateFormat format = new SimpleDateFormat(pattern);
            final String timestamp = format.format(now);
            final String extension = FilenameUtils.getExtension(fileName);
            final String target = FilenameUtils.removeExtension(fileName);
            final String adjustedName = target + "" + timestamp + "" + extension;
            // A name that DataDirectory rejects shows a message made from four table entries
            // around the name and stops the export.
            if (!DataDirectory.isValidName(adjustedName)) {
               JOptionPane.showMessageDialog(this, Settings5.lookupStrings[105] + adjustedName + Settings5.lookupStrings[83] + Settings5.lookupStrings[103] + Settings5.lookupStrings[41]);
               return;
            }
            // A null result ends the export here and skips the per-kind export. Otherwise the
            // returned text is shown, and with debugMode false the code goes on into the per-kind
            // export below.
            messages = ExportService.export(matchingObjects, fileName, adjustedName);
            if (messages == null) {
               break exportDone;
            }
            JOptionPane.showMessageDialog(this, messages);
            if (debugMode) {
               break exportDone;
            }
         }
         // Separate export: one file per selected kind
         chooser.setDialogType(FileChooser2.SAVE_DIALOG);
         // The chooser preselects defaultFile, which is the combined-export file when that step
         // ran and the catalog default otherwise.
         chooser.setSelectedFile(defaultFile);
         if (chooser.showSaveDialog(this) != 0) {
            return;
         }
         defaultFile = chooser.getSelectedFile();
         this.folderByTarget.put(catalog, defaultFile.toPath().getParent());
         String baseName = chooser.getSelectedFile().getAbsolutePath();
         final String defaultExtension = Settings5.lookupStrings[19];
         // Example: with default extension E, "/out/reportE" becomes "/out/report", so the
         // per-kind suffix and E can be appended cleanly.
         if (baseName.endsWith(defaultExtension)) {
            baseName = baseName.substring(0, baseName.length() - defaultExtension.length());
         }
         // Steps j through exportKinds and writes one file per kind; the loop leaves once j
         // reaches the number of kinds.
         int j = 0;
         boolean checkNext = debugMode;
         while (true) {
            if (checkNext) {
               if (j >= exportKinds.size()) {
                  break;
               }
               checkNext = false;
               continue;
            }
            final String exportFile = baseName;
            String[] columns = null;
            final String sheetName = Settings5.lookupStrings[66];
            Predicate<Bone> exportFilter = null;
            final String exportKind = exportKinds.get(j);
            String exportFolderPath;
            // Each kind gets its own suffix, column set and filter: [20] uses secondaryTags with
            // secondFilter, [84] uses primaryTags with fifthFilter, and [0] uses primaryTags with
            // firstFilter. The path is base plus suffix plus default extension. An unmatched kind
            // leaves the path empty and is skipped.
            switch (exportKind.hashCode()) {
               case -1846435544: {
                  if (!exportKind.equals(Settings5.lookupStrings[20])) {
                     exportFolderPath = "";
                     break;
                  }
                  exportFolderPath = exportFile + Settings5.lookupStrings[65] + defaultExtension;
                  columns = ValidationUtils.secondaryTags;
                  exportFilter = Settings5.secondFilter;
                  break;
               }
               case -1103457724: {
                  if (!exportKind.equals(Settings5.lookupStrings[84])) {
                     exportFolderPath = "";
                     break;
                  }
                  exportFolderPath = exportFile + Settings5.lookupStrings[57] + defaultExtension;
                  columns = ValidationUtils.primaryTags;
                  exportFilter = Settings5.fifthFilter;
                  break;
               }
               case 93087508: {
                  if (!exportKind.equals(Settings5.lookupStrings[0])) {
                     exportFolderPath = "";
                     break;
                  }
                  exportFolderPath = exportFile + Settings5.lookupStrings[102] + defaultExtension;
                  columns = ValidationUtils.primaryTags;
                  exportFilter = Settings5.firstFilter;
                  break;
               }
               default: {
                  exportFolderPath = "";
                  break;
               }
            }
            // The first section that fails shows an error and stops the export, so no later kinds
            // are written.
            if (!exportFolderPath.equals("") && !ExportService.exportSection(this.collectObjects(exportFilter, false, null), columns, exportFolderPath, sheetName)) {
               JOptionPane.showMessageDialog(this, Messages.format(Settings5.lookupStrings[96], new Object[0]));
               return;
            }
            ++j;
            checkNext = true;
         }
      }
      // After a successful export the target file is logged and the user is offered the folder.
      // Declining returns at once.
      if (defaultFile != null && CollectionUtil.isBlank(messages)) {
         AppLog.logger.info(Settings5.lookupStrings[36] + defaultFile);
         final Path selectedFolder = defaultFile.toPath().getParent();
         if (JOptionPane.showConfirmDialog(this, Messages.format(Settings5.lookupStrings[2], new Object[0]) + selectedFolder + "\n" + Messages.format(Settings5.lookupStrings[38], new Object[0]), Settings5.lookupStrings[44], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
         }
         Browser.open(selectedFolder);
         if (debugMode) {
            return;
         }
      }
      // Reached when the check above fails, or after the folder has been opened with debugMode
      // false.
      AppLog.logger.fatal(Settings5.lookupStrings[31]);
   }
   
   /**
    * Walks every item of every registered chain. An item that passes the predicate is added when
    * debug is false or when the item has flag 2. The optional counter is reset first. It then
    * counts matches that were not added, and also added items when Panel5.isDebugMode is true,
    * because otherwise the lambda returns before the increment. A null predicate gives an empty
    * list.
    */
   private List<Bone> collectObjects(final Predicate<Bone> predicate, final boolean debug, final StateCounter counter)
   {
      final List<Bone> result = new ArrayList<Bone>();
      if (counter != null) {
         counter.reset(0);
      }
      this.forEachViewObject(item -> {
         final boolean debugMode = Panel5.isDebugMode();
         if (predicate != null && predicate.test(item)) {
            if (!debug || item.hasFlag((byte)2)) {
               result.add(item);
               if (!debugMode) {
                  return;
               }
            }
            if (counter != null) {
               counter.increment();
            }
         }
      });
      return result;
   }
   
   /**
    * Walks ValidationUtils.bones in insertion order and casts each entry to BoneChain. A null
    * entry is skipped only when debugMode is true.
    */
   private void forEachViewObject(final Consumer<Bone> consumer)
   {
      final boolean debugMode = Panel5.isRelease();
      final Iterator iterator = ValidationUtils.bones.iterator();
      boolean checkNext = debugMode;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }
            checkNext = false;
            continue;
         }
         final BoneChain catalog = (BoneChain)iterator.next();
         checkNext = true;
         if (catalog == null && debugMode) {
            continue;
         }
         catalog.forEach(consumer);
      }
   }
   
   /**
    * Asks for confirmation once for the whole drop. Only files whose lower-cased extension equals
    * lookupStrings[121] are passed to importFile, and any other file is skipped without a message.
    * An empty array shows no dialog.
    */
   private void importFiles(final File[] files)
   {
      final boolean debugMode = Panel5.isRelease();
      int count = 0;
      if (files.length > 0) {
         final String message = Messages.format(Settings5.lookupStrings[46], new Object[0]);
         final String title = Messages.format(Settings5.lookupStrings[128], new Object[0]);
         if (JOptionPane.showConfirmDialog(Settings5.instance, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            final Cursor2 cursor = Session.getCatalog().getCursor();
            int i = 0;
            boolean checkNext = debugMode;
            while (true) {
               if (checkNext) {
                  if (i >= files.length) {
                     return;
                  }
                  checkNext = false;
                  continue;
               }
               final File file = files[i];
               if (FilenameUtils.getExtension(file.getAbsolutePath()).toLowerCase().equals(Settings5.lookupStrings[121])) {
                  this.importFile(cursor, file);
                  ++count;
               }
               ++i;
               checkNext = true;
            }
         }
      }
   }
   
   /**
    * computeIfAbsent calls resolveFolder only when the catalog has no remembered folder. The
    * directory is created if it is missing; if that fails, only a warning is logged and the path
    * is still returned.
    */
   private Path folderFor(final Catalog bucket)
   {
      final AppContext app = AppContext.getInstance();
      final Path folderPath = this.folderByTarget.computeIfAbsent(bucket, key -> this.resolveFolder(bucket, app));
      final File directory = folderPath.toFile();
      if (!directory.exists() && !directory.mkdirs()) {
         AppLog.logger.warn(Settings5.lookupStrings[1] + folderPath + Settings5.lookupStrings[80]);
      }
      return folderPath;
   }
   
   /**
    * If the base folder cannot be created, the error is logged, the user is warned, and the app's
    * fallback folder for the catalog is returned instead.
    */
   private Path resolveFolder(final Catalog bucket, final AppContext app)
   {
      final File baseFolder = app.getFolder(bucket).toFile();
      if (!baseFolder.exists() && !baseFolder.mkdirs()) {
         final String errorMsg = Settings5.lookupStrings[112] + baseFolder.getAbsolutePath();
         AppLog.logger.error(errorMsg);
         final String dialogMsg = Settings5.lookupStrings[78] + baseFolder.getAbsolutePath();
         JOptionPane.showMessageDialog(Settings5.getInstance(), dialogMsg, Settings5.lookupStrings[125], JOptionPane.WARNING_MESSAGE);
         return app.getFallbackFolder(bucket, false);
      }
      return baseFolder.toPath();
   }
   
   /**
    * Imports a single file. It accepts only the extensions lookupStrings[4] and [129] and returns
    * quietly for any other. The local log collects only this import's messages and is separate
    * from the log field that applyProperties uses.
    */
   private void importFile(final Cursor2 cursor, final File file)
   {
      AppLog.logger.info(Settings5.lookupStrings[61] + file.getName());
      final ItemStore2 log = new ItemStore2();
      final String name = file.getName().trim();
      final String extension = name.substring(name.lastIndexOf("") + 1).toLowerCase();
      switch (extension.hashCode()) {
         case 118807: {
            if (!extension.equals(Settings5.lookupStrings[4])) {
               return;
            }
            break;
         }
         case 3420221: {
            if (!extension.equals(Settings5.lookupStrings[129])) {
               return;
            }
            break;
         }
         default: {
            return;
         }
      }
      final ValidationState state = ValidationState.DacElements;
      final PropertyMap settings = FeatureFlags.defaultsFor(state);
      // Opens the DacElements attachment with its default settings and releases it again before
      // the import task is created.
      final Attachment root = cursor.open(state.getGroup(), state.getKey(), 0L, settings);
      final DataBag dataRoot = root.getBag();
      root.release();
      final ImportTask task = new ImportTask(cursor.getCatalog(), log);
      task.setPath(file.toPath());
      task.execute();
      // The result dialog reads log.getResult() as soon as execute returns.
      final ResultDialog dialog = new ResultDialog(Messages.format(Settings5.lookupStrings[100], new Object[0]), Messages.format(Settings5.lookupStrings[60], new Object[0]), log.getResult(), this);
      dialog.setFooter(Settings5.lookupStrings[59]);
      dialog.setVisible(true);
   }
   
   /**
    * Edits two thresholds, each bounded from 0 to 100. A null result from the dialog leaves both
    * unchanged. The values are written to static fields in ValidationUtils, so every reader of
    * those fields sees the change.
    */
   private void editDimensions()
   {
      final String[] labels = { Messages.format(Settings5.lookupStrings[73], new Object[0]), Messages.format(Settings5.lookupStrings[63], new Object[0]) };
      final Integer[] currentValues = { ValidationUtils.firstThreshold, ValidationUtils.secondThreshold };
      final Integer[] minimums = { 0, 0 };
      final Integer[] maximums = { 100, 100 };
      final IntegerInputDialog dialog = new IntegerInputDialog(Messages.format(Settings5.lookupStrings[82], new Object[0]), true, "", this);
      final Integer[] result = dialog.show(labels, currentValues, minimums, maximums);
      if (result != null) {
         ValidationUtils.firstThreshold = result[0];
         ValidationUtils.secondThreshold = result[1];
      }
   }
   
   /**
    * Does nothing for null or for an item that needs no refresh.
    */
   public void refreshIfPending(final Bone item)
   {
      if (item == null) {
         return;
      }
      if (item.needsRefresh()) {
         this.refreshObject(item);
      }
   }
   
   /**
    * Does nothing for null or for a clean item.
    */
   public void refreshIfDirty(final Bone item)
   {
      if (item == null) {
         return;
      }
      if (item.isDirty()) {
         this.refreshObject(item);
      }
   }
   
   /**
    * Resets the item, stamps it with the current time, disables it and clears RECALCULATE_SHAPE.
    * The scene view redraws only when this item is its current selection, so refreshing an
    * unselected item leaves the scene alone. A null item skips the reset, but the detail panel is
    * still refreshed when it exists.
    */
   public void refreshObject(final Bone item)
   {
      if (item != null) {
         item.reset();
         item.setLastChanged(new Date(), true);
         item.setEnabled(false);
         item.setFlag(ItemFlag.RECALCULATE_SHAPE, false);
      }
      if (this.sceneView != null && this.sceneView.getSelected() == item) {
         this.sceneView.refreshView();
      }
      if (this.sidePanel != null) {
         this.sidePanel.refresh();
      }
   }
   
   /**
    * Precondition: configs is at least as long as objects, because both are read by the same
    * index. Each config holds a nested map under [111] and a flag under [92]. Only flagged items
    * get that map applied right away, while the new background task receives both full lists.
    */
   public void applyProperties(final List<Bone> objects, final List<PropertyMap> configs)
   {
      final boolean debugMode = Panel5.isRelease();
      if (this.log != null) {
         this.log.reset();
         this.log.put(Settings5.lookupStrings[118], Settings5.lookupStrings[94] + new Date().toString());
      }
      int idx = 0;
      final Iterator<Bone> iterator = objects.iterator();
      // Uses the same start-up pattern as the other loops: debugMode only decides whether the
      // iterator is checked before the first item.
      boolean checkNext = debugMode;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               break;
            }
            checkNext = false;
            continue;
         }
         final Bone item = iterator.next();
         final PropertyMap data = configs.get(idx);
         final PropertyMap primary = (PropertyMap)data.get((Object)Settings5.lookupStrings[111]);
         final boolean selected = data.getBoolean(Settings5.lookupStrings[92], false);
         if (selected) {
            item.applyProperties(primary, selected);
         }
         ++idx;
         checkNext = true;
      }
      if (this.currentTask != null) {
         this.currentTask.cancel();
      }
      // Replaces the previous task. When TaskFactory returns null, no task runs and no message is
      // shown.
      this.currentTask = TaskFactory.create(objects, configs, this.sessionName, this.pendingConfig, this.log);
      if (this.currentTask != null) {
         this.currentTask.addListener(this);
         final Messages message = new Messages(Settings5.lookupStrings[75]);
         this.context.show(message, 0, Messages.DEFAULT);
         this.currentTask.start();
      }
   }
   
   /**
    * Filters the selection, builds one property map for each kept item, and passes both lists to
    * applyProperties once the iterator is empty. Every kept item adds exactly one map, so the two
    * lists stay index-aligned.
    */
   public void buildProperties(final List<Bone> selectedItems, final boolean skipHidden, final boolean skipRootLevel)
   {
      final boolean debugMode = Panel5.isRelease();
      final List<Bone> resolvedItems = new ArrayList<Bone>();
      final List<PropertyMap> propertyList = new ArrayList<PropertyMap>();
      final Iterator<Bone> iterator = selectedItems.iterator();
      boolean checkNext = debugMode;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               this.applyProperties(resolvedItems, propertyList);
               return;
            }
            checkNext = false;
            continue;
         }
         checkNext = true;
         final Bone item = iterator.next();
         boolean include = true;
         final boolean hidden = item.isHidden();
         if (skipHidden && hidden) {
            continue;
         }
         // With skipRootLevel, items at level 0 are dropped. A SpecialBone escapes that test only
         // when Panel5.isRelease is true; otherwise it is checked like any other item.
         levelCheck: {
            if (skipRootLevel) {
               if (item instanceof SpecialBone) {
                  include = true;
                  if (debugMode) {
                     break levelCheck;
                  }
               }
               if (item.getLevel() == 0) {
                  include = false;
               }
            }
         }
         if (!include) {
            continue;
         }
         resolvedItems.add(item);
         final PropertyMap props = new PropertyMap();
         props.put(Settings5.lookupStrings[97], false);
         props.put(Settings5.lookupStrings[24], false);
         // For an item with sub items, keys [35]+"0" and [35]+"1" are set true. With debugMode
         // true the labelled break then skips key [3], while with debugMode false the inner loop
         // breaks normally and [3] is set. Items without sub items always get [3].
         subItems: {
            if (item.hasSubItems()) {
               int j = 0;
               boolean checkIndex = debugMode;
               while (true) {
                  if (checkIndex) {
                     if (j >= 2) {
                        if (!debugMode) {
                           break;
                        }
                        break subItems;
                     }
                     checkIndex = false;
                  }
                  else {
                     props.put(Settings5.lookupStrings[35] + j, true);
                     ++j;
                     checkIndex = true;
                  }
               }
            }
            props.put(Settings5.lookupStrings[3], true);
         }
         // Key [5] is true only when the item's name equals lookupStrings[32].
         props.put(Settings5.lookupStrings[5], item.getName().equals(Settings5.lookupStrings[32]));
         propertyList.add(props);
      }
   }
   
   /**
    * Records the start time and builds properties for every item, with no hidden or root-level
    * skipping.
    */
   public void startScan(final List<Bone> items)
   {
      this.lastTime = System.currentTimeMillis();
      this.buildProperties(items, false, false);
   }
   
   /**
    * Refreshes each kept dirty item and reports how many were refreshed. The progress component is
    * shown in indeterminate mode during the work and hidden and cleared afterwards.
    */
   public void processObjects(final List<Bone> objects, final boolean skipHidden, final boolean skipRootLevel)
   {
      final boolean debugMode = Panel5.isDebugMode();
      this.progressDialog.setVisible(true);
      final Handler2 progressDialog = this.progressDialog;
      final String text = Settings5.lookupStrings[47];
      progressDialog.setText(text);
      this.progressDialog.setIndeterminate(true);
      AppLog.logger.info(Settings5.lookupStrings[15]);
      int elementCount = 0;
      final Iterator<Bone> iterator = objects.iterator();
      // Here the flag comes from Panel5.isDebugMode and is negated, unlike the isRelease-based
      // loops above.
      boolean checkNext = !debugMode;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               break;
            }
            checkNext = false;
            continue;
         }
         checkNext = true;
         final Bone item = iterator.next();
         boolean process = true;
         final boolean hidden = item.isHidden();
         if (skipHidden && hidden) {
            continue;
         }
         // Here a SpecialBone keeps process true past the level test only when isDebugMode is
         // false; otherwise a SpecialBone at level 0 is dropped.
         levelCheck: {
            if (skipRootLevel) {
               if (item instanceof SpecialBone) {
                  process = true;
                  if (!debugMode) {
                     break levelCheck;
                  }
               }
               if (item.getLevel() == 0) {
                  process = false;
               }
            }
         }
         // Only dirty items that pass the filters are counted and refreshed.
         if (!process || !item.isDirty()) {
            continue;
         }
         ++elementCount;
         this.refreshObject(item);
      }
      // sidePanel is set during construction by buildTopTabs, so it exists by the time this runs.
      this.sidePanel.refresh();
      final String baseMsg = Settings5.lookupStrings[114];
      AppLog.logger.info(baseMsg);
      this.progressDialog.setVisible(false);
      this.progressDialog.setText("");
      final Messages message = new Messages(Settings5.lookupStrings[74], Integer.valueOf(elementCount));
      final String promptTitle = Messages.format(Settings5.lookupStrings[16], new Object[0]);
      JOptionPane.showMessageDialog(this, message, promptTitle, JOptionPane.INFORMATION_MESSAGE);
   }
   
   /**
    * Reads the task, message, status, elapsed and progress entries from the event's state map. The
    * casts unbox, so a missing numeric entry throws NullPointerException. Status 3 queues the
    * result dialog and hides the progress display. Otherwise progress is shown as a percentage,
    * for example 0.375 becomes (int) 37.5 = 37. All UI changes are queued with invokeLater, so
    * they run on the Swing event thread.
    */
   @Override
   public void onTaskUpdate(final StateEvent event)
   {
      final PropertyMap state = event.getState();
      final String taskKey = Settings5.lookupStrings[123];
      final BackgroundTask task = (BackgroundTask)state.get((Object)taskKey);
      final String messageKey = Settings5.lookupStrings[76];
      final int messageValue = (Integer)state.get((Object)messageKey);
      final String statusKey = Settings5.lookupStrings[13];
      final int status = (Integer)state.get((Object)statusKey);
      final boolean debugMode = Panel5.isDebugMode();
      final String elapsedKey = Settings5.lookupStrings[45];
      final int elapsed = (Integer)state.get((Object)elapsedKey);
      final String progressKey = Settings5.lookupStrings[53];
      final double progress = (Double)state.get((Object)progressKey);
      if (this.progressDialog != null) {
         if (status == 3) {
            SwingUtilities.invokeLater(new ShowDialogTask(this));
            SwingUtilities.invokeLater(new HideProgressTask(this));
            // With debugMode false, status 3 stops after queuing the dialog and the hide step.
            // With debugMode true it also queues the progress updates.
            if (!debugMode) {
               state.put(Settings5.lookupStrings[87], Double.valueOf(progress));
               return;
            }
         }
         SwingUtilities.invokeLater(new ShowProgressTask(this));
         SwingUtilities.invokeLater(new UpdateProgressTask(this, (int)(100.0 * progress)));
      }
      // The progress value is written back under [87] on every path, including when progressDialog
      // is null.
      state.put(Settings5.lookupStrings[87], Double.valueOf(progress));
   }
   
   /**
    * Hiding unregisters the key handler. Showing registers it, and then unregisters it again at
    * once when Panel5.isRelease is false. The frame's own visibility changes last, after the
    * registry has been updated.
    */
   @Override
   public void setVisible(final boolean visible)
   {
      final boolean debugMode = Panel5.isRelease();
      if (visible) {
         AppConfig.getKeyHandlerRegistry().register(this);
         if (!debugMode) {
            AppConfig.getKeyHandlerRegistry().unregister(this);
         }
      }
      else {
         AppConfig.getKeyHandlerRegistry().unregister(this);
      }
      super.setVisible(visible);
   }
   
   /**
    * Returning true consumes the key. Only End, Home and the four arrow keys are consumed, and
    * only while keyNavigation is on.
    */
   @Override
   public boolean handleKey(final KeyEvent event)
   {
      if (this.keyNavigation) {
         final int keyCode = event.getKeyCode();
         switch (keyCode) {
            case KeyEvent.VK_END:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN: {
               return true;
            }
            default: {
               return false;
            }
         }
      }
      else {
         return false;
      }
   }
   
   /**
    * The selection set holds at most the scene view's selected object. The target catalog is that
    * object's catalog, or the session catalog when nothing is selected. The 2D view is also
    * flagged to refresh.
    */
   public void refreshViews()
   {
      final CatalogObject selected = this.getSelectedObject();
      final Set selection = new HashSet<>();
      if (selected != null) {
         selection.add(selected);
      }
      final Catalog target = (selected != null) ? selected.getCatalog() : Session.getCatalog();
      this.mainView.setSelection(selection, target, false);
      this.mainView.getView().setRefreshFlag(true);
      if (this.sceneView != null) {
         this.sceneView.setSelection(selection, target, false);
      }
   }
   
   /**
    * Points the viewer camera, and the scene camera when the scene view exists, at the object in
    * LOOKAT mode.
    */
   public void focusObject(final Bone object)
   {
      this.mainView.getView().setTarget(object, null, true, CameraMode.LOOKAT);
      if (this.sceneView != null) {
         this.sceneView.getView().setTarget(object, null, true, CameraMode.LOOKAT);
      }
   }
   
   static {
      // All 130 slots start as empty strings, so any slot the loop does not fill reads as ""
      // rather than null.
      final String[] decoded = new String[130];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // The first segment's length is fixed. Each later length is read from the character just
      // before that segment, and the ++position at the top of the loop steps over that character.
      int segmentLength = 15;
      int position = -1;
      int key = 125;
      boolean lastBlock = false;
      // Two blocks of length-prefixed segments, each character XOR-masked with the block key and a 7-entry table
      while (dataLength > 0) {
         ++position;
         final char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            // The mask cycles through seven values by character index, so characters 0, 7, 14 and
            // so on share a mask.
            switch (index % 7) {
               case 0:
                  mask = 127;
                  break;
               case 1:
                  mask = 107;
                  break;
               case 2:
                  mask = 86;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 49;
                  break;
               case 5:
                  mask = 57;
                  break;
               default:
                  mask = 108;
                  break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);
         // Strings are interned, so equal table entries are the same String instance.
         decoded[count++] = new String(chars).intern();
         position += segmentLength;
         if (position < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }
         if (lastBlock) {
            break;
         }
         // After the first block the loop switches to the second one, with its own data, starting
         // segment length and key. lastBlock makes the loop stop at the end of that block.
         data = "";
         dataLength = "".length();
         segmentLength = 39;
         position = -1;
         key = 80;
         lastBlock = true;
      }
      // The table is stored before any field is derived from it. The predicates read lookupStrings
      // each time they are tested, not when they are created.
      lookupStrings = decoded;
      secondaryKey = decoded[69];
      defaultLabel = decoded[40];
      primaryKey = decoded[71];
      firstFilter = (item -> Settings5.lookupStrings[0].equals(item.getName()) || Settings5.lookupStrings[127].equals(item.getName()));
      secondFilter = (item -> Settings5.lookupStrings[20].equals(item.getKind()));
      thirdFilter = (item -> Settings5.lookupStrings[0].equals(item.getName()));
      fourthFilter = (item -> Settings5.lookupStrings[7].equals(item.getName()));
      fifthFilter = (item -> Settings5.lookupStrings[84].equals(item.getName()));
      sixthFilter = (item -> Settings5.lookupStrings[14].equals(item.getName()) && !Settings5.lookupStrings[109].equals(item.getString(Settings5.lookupStrings[110])));
      seventhFilter = (item -> Settings5.lookupStrings[20].equals(item.getName()) && Settings5.lookupStrings[51].equals(item.getString(Settings5.lookupStrings[42])));
      eighthFilter = (item -> Settings5.lookupStrings[20].equals(item.getName()) && Settings5.lookupStrings[52].equals(item.getString(Settings5.lookupStrings[42])));
      ninthFilter = (item -> Settings5.lookupStrings[20].equals(item.getName()) && !Settings5.lookupStrings[33].equals(item.getString(Settings5.lookupStrings[42])));
      // FileNameExtensionFilter rejects an empty extension with IllegalArgumentException, so the
      // isEmpty check stores null instead of constructing the filter.
      dataFileFilter = decoded[10].isEmpty() ? null : new FileNameExtensionFilter(decoded[23], decoded[10]);
      imageFileFilter = decoded[4].isEmpty() ? null : new FileNameExtensionFilter(decoded[55], decoded[4]);
      // Nine default search column names, used by buildTabs when a filter id has no raw column
      // text.
      defaultColumns = new String[] { decoded[88], decoded[18], decoded[70], decoded[43], decoded[85], decoded[104], decoded[34], decoded[30], decoded[89] };
   }
}
