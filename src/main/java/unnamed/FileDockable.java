/*
 * Builds a dockable tool panel whose toolbar carries open, new, save, a mode toggle and help
 * buttons, each wired to a listener that receives this panel. openFiles and saveFile run a file
 * chooser that starts in the shared static lastDirectory, store the chosen file's parent back
 * there and hand the result to the current project. refreshView rebuilds the card area from a
 * configuration card, the project's settings and an optional debug card. Its strings come from a
 * static table that unpack fills once at class load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.AppConfig;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import modes.EditMode;

/**
 * {@link ToolDockable} whose toolbar opens and saves files through a file chooser.
 */
public class FileDockable extends ToolDockable {

  /**
   * The last navigated user directory.
   */
  public static @Nullable File lastDirectory;
  /**
   * Looked up by fixed index everywhere in this class; the static block fills it before any
   * instance exists.
   */
  private static final String[] strings;

  static {
    // Every slot starts as a non-null string, so an index that unpack does not reach never yields
    // null.
    final String[] decoded = new String[34];
    java.util.Arrays.fill(decoded, "");
    final int next = unpack("", 2, 24, decoded, 0);
    // Continues at the index the first call returned, so both chunk sequences fill consecutive
    // slots.
    unpack("", 20, 91, decoded, next);
    strings = decoded;
    lastDirectory = null;
  }

  /**
   * Decodes the length-prefixed chunks of {@code packed} into {@code target}, starting at {@code next}.
   *
   * @return the index after the last decoded entry
   */
  private static int unpack(final String packed, final int firstLength, final int key,
      final String[] target, int next) {
    int length = firstLength;
    // Starts at -1 because each pass pre-increments start to step over the length character that
    // precedes every chunk after the first.
    int start = -1;
    while (packed.length() > 0) {
      start++;
      // Chunk lengths chain: with firstLength 2 the first chunk is chars 0–1, char 2 gives the
      // next length n, and the next chunk is chars 3 to 2+n.
      final char[] chars = packed.substring(start, start + length).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 47;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 32;
            break;
          default:
            mask = 5;
            break;
        }
        // Each char is XORed with the key combined with a mask picked by its position in the chunk
        // modulo seven, so applying the same step again restores the input.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      target[next++] = new String(chars).intern();
      start += length;
      // Ends once the chunk reaches the end of the string; otherwise the char at start holds the
      // next chunk's length.
      if (start >= packed.length()) {
        return next;
      }
      length = packed.charAt(start);
    }
    return next;
  }

  public FileDockable(@NonNull AppContext2 parent, @NonNull Path id, @NonNull PropertyMap properties) {
    super(parent, id, properties);
    // initialize is final, so a subclass cannot replace this setup that runs from the constructor.
    initialize(properties);
  }

  protected final void initialize(PropertyMap properties) {
    initView();
    initState();

    // Default Init
    toolBar = createToolBar();
    // toolBar and cards are assigned before layoutView, and the action source exists before it is
    // offered and filled with actions.
    cards = createCards(properties);
    layoutView();
    final DefaultDockActionSource source = createActionSource();
    setActionOffers(source);
    installActions(source);

  }

  @Override
  protected java.nio.file.Path defaultPath() {
    return Paths.get(FileDockable.strings[2]);
  }

  @Override
  public String getTitle() {
    return Messages.format(strings[26]);
  }

  @Override
  public final String getTitleText() {
    Config2 c = App3.instance().getConfig();
    // Starts from the formatted base title; for a Catalog config with a non-empty path it appends
    // a separator and that path.
    String ret = Messages.format(strings[13]);
    if (c instanceof Catalog) {
      java.nio.file.Path p = ((Catalog) c).getPath();
      if (!Strings2.isEmpty(p)) {
        ret += strings[0] + p.toString() + "";
        // The modal notice appears on every call while the file is absent, as nothing records that
        // it was shown; with no current App the dialog gets a null parent.
        if (!p.toFile().exists()) {
          final JDialog frame = (JDialog) java.util.Optional.ofNullable(App.current()).map(App::getDialog)
              .orElse(null);
          JOptionPane.showMessageDialog(frame,
              Messages.format(strings[12], strings[28], strings[31], p.toString()), strings[3],
              JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    return ret;
  }

  @Override
  protected final JToolBar createToolBar() {
    final JToolBar bar = super.createToolBar();
    // Buttons follow the base toolbar after a separator in a fixed order; addExtraButtons is an
    // empty hook before help where subclasses can insert more.
    bar.add(new JToolBar.Separator());
    addOpenButton(bar);
    addNewButton(bar);
    addSaveButton(bar);
    addToggleButton(bar);
    addExtraButtons(bar);
    addHelpButton(bar);
    return bar;
  }

  public void addOpenButton(final JToolBar bar) {
    final OpenListener listener = new OpenListener(this, null);
    final Messages description = new Messages(strings[16], new Messages(strings[20]));
    final List<String> names = ButtonFactory.listOf(strings[15], strings[19]);
    bar.add(ButtonFactory
        .createButton(Messages.EMPTY, names, strings[14], null, listener, description, 32));
  }

  public void addNewButton(final JToolBar bar) {
    final NewListener listener = new NewListener(this, null);
    final List<String> names = ButtonFactory.listOf(strings[17], strings[18]);
    final Messages description = new Messages(strings[8]);
    bar.add(ButtonFactory
        .createButton(Messages.EMPTY, names, strings[23], null, listener, description, 32));
  }

  public void addSaveButton(final JToolBar bar) {
    final SaveListener listener = new SaveListener(this, null);
    final List<String> names = ButtonFactory.listOf(strings[4], strings[27]);
    final Messages description = new Messages(strings[6]);
    bar.add(ButtonFactory
        .createButton(Messages.EMPTY, names, strings[23], null, listener, description, 32));
    bar.add(new JToolBar.Separator());
  }

  public void addToggleButton(final JToolBar bar) {
    final DemolitionListener listener = new DemolitionListener(this, null);
    final List<String> names = ButtonFactory.listOf(strings[22], strings[30]);
    final Messages description = new Messages(strings[11]);
    final JToggleButton toggleButton = ButtonFactory
        .createToggle(Messages.EMPTY, names, strings[23], null, listener, description, 32);
    bar.add(toggleButton);
    // Reflects whether demolition mode is active when the toolbar is built; this code does not
    // update it afterwards.
    toggleButton.setSelected(EditMode.DEMOLITION.isActive());
  }

  public void addExtraButtons(final JToolBar bar) {
  }

  public void addHelpButton(final JToolBar bar) {
    final List<String> names = ButtonFactory.listOf(strings[25]);
    final Messages description = new Messages(strings[24]);
    final HelpListener listener = new HelpListener(this, null);
    bar.add(ButtonFactory
        .createButton(Messages.EMPTY, names, strings[1], null, listener, description, 32),
        strings[21]);
  }

  private Messages createTitleLabel() {
    final boolean hasFilePath = AppConfig.project().hasFile();
    return new Messages(hasFilePath ? FileDockable.strings[7] : FileDockable.strings[10]);
  }

  final void openFiles() {
    List exts = new ArrayList<>();
    exts.add(AppConfig.filters.create(new Messages(FileDockable.strings[32])));
    Messages picker = new Messages(FileDockable.strings[33]);
    // Multiple selection is allowed; the chooser opens in lastDirectory, which is null until a
    // first approved choice.
    ChooserResult opened = DirectoryChooserWrapper
        .show(FileMode.OPEN_MULTIPLE,
            FileDockable.lastDirectory, null,
            exts, null, picker);
    // A cancelled chooser leaves lastDirectory and the project untouched.
    if (!opened.isApproved()) {
      return;
    }
    List<File> files = opened.getFiles();
    // The remembered directory comes from the result's single file, while the whole list goes to
    // the project.
    FileDockable.lastDirectory = opened.getFile()
        .getParentFile();
    AppConfig.project().open(files);
  }

  final void saveFile() {
    List exts = new ArrayList<>();
    exts.add(AppConfig.filters.create(new Messages(FileDockable.strings[9])));
    Messages picker = new Messages(FileDockable.strings[5]);
    ChooserResult saved = DirectoryChooserWrapper
        .show(FileMode.SAVE_ONE, FileDockable.lastDirectory,
            null, exts, null,
            picker);
    if (!saved.isApproved()) {
      return;
    }
    File f = saved.getFile();
    FileDockable.lastDirectory = f.getParentFile();
    AppConfig.project().save(f);
  }

  public void refreshView() {
    statusPanel.clear();

    if (cards.getSelected() != null) {
      // A card already selected here is logged as an error, but the refresh carries on.
      Log.logger.error(FileDockable.strings[29]);
    }

    // Keep only the first component of the content panel
    if (getContentPanel().getComponentCount() > 1) {
      // Only the component at index 1 is removed per call, freeing that slot for the rebuilt cards
      // added below.
      getContentPanel().remove(1);
    }

    // Configuration card ui
    final ConfigurationPanel cardPanel = new ConfigurationPanel();
    final ConfigurationController cardController = new ConfigurationController(cardPanel, context);
    // Cards go in this order: configuration, current settings, then debug only when DebugMode is
    // enabled.
    cards.addCard(cardPanel, context, cardController);

    // Current settings card ui
    final SettingsView currentSetting = AppConfig.project().getSettings();
    final SettingsController settingController = new SettingsController(currentSetting, context);
    cards.addCard(currentSetting, context, settingController);

    // Debug only ui card
    if (Feature.allEnabled(new Feature[] {Feature.DebugMode})) {
      final DebugPanel debugPanel = new DebugPanel(AppConfig.project());
      final DebugController debugController = new DebugController(debugPanel, context);
      cards.addCard(debugPanel, context, debugController);
    }

    cards.finish();

    // Show the cards
    getContentPanel().add(cards.getComponent(), 1);

    if (Settings6.current() == null) {
      // With no current settings the status panel gets four zero values.
      statusPanel.setValues(new int[4]);
    }
  }
}
