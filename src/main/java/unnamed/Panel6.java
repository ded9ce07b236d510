package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Builds an object's property panel: a root group of display settings, a group of
 * plugin-contributed items, and a row with creator, removal, creation date and export controls.
 */
public abstract class Panel6 implements PanelBase {

  public static final PropertyItem placeholder;
  public static final int TYPE_ONE = 0x01;
  public static final int TYPE_TWO = 0x02;
  public static final int TYPE_THREE = 0x03;
  protected static LayoutBuilder label;
  protected static int buttonSize;
  static LayoutBuilder rootTitle;
  private static AtomicBoolean expanded;
  private static AtomicBoolean expandedByDefault;
  private static final String[] stringTable;

  static {
    String[] table = new String[54];
    java.util.Arrays.fill(table, "");
    int next = decodeChunk("", '\b', 96, table, 0);
    decodeChunk("", '\u0003', 88, table, next);
    stringTable = table;
    placeholder = new PropertyItem(new Messages(stringTable[53]), Target.ROOT, new Handler(null), null);
    label = new LayoutBuilder().withTitle(stringTable[0]);
    buttonSize = 32;
    rootTitle = new LayoutBuilder().withTitle(stringTable[25]).withSubtitle(stringTable[50]).withDescription("").setHelp("");
    expanded = new AtomicBoolean(false);
    expandedByDefault = new AtomicBoolean(true);
  }

  /**
   * Decodes the length-prefixed segments of an encoded chunk into {@code out}, starting at
   * {@code start}, and returns the next free index.
   */
  private static int decodeChunk(String chunk, int firstLength, int key, String[] out, int start) {
    int index = start;
    int segmentLength = firstLength;
    int pos = -1;
    while (chunk.length() > 0) {
      pos++;
      char[] chars = chunk.substring(pos, pos + segmentLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ keyFor(k)));
      }
      out[index++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= chunk.length()) {
        return index;
      }
      segmentLength = chunk.charAt(pos);
    }
    return index;
  }

  private static int keyFor(int position) {
    switch (position % 7) {
      case 0:
        return 93;
      case 1:
        return 88;
      case 2:
        return 36;
      case 3:
        return 7;
      case 4:
        return 113;
      case 5:
        return 48;
      default:
        return 122;
    }
  }

  public Panel6() {
    super();
  }

  @Override
  public JComponent buildPanel(Target target) {
    return PanelRenderer.render(this.buildGroups(target));
  }

  @Override
  public Node[] buildGroups(Target object) {
    return new Node[]{
      new PropertyGroup(null, new Node[]{this.buildRoot(object)}),
      new PropertyGroup(null, this.buildChildren(object)),
      new PropertyGroup(null, new Node[]{this.buildButtonRow(object)})};
  }

  @Override
  public String describe(@NonNull Target target) {
    ArrayList<String> list = new ArrayList<String>();
    Panel6.addHeaderLines(list);
    list.add(String.valueOf(new StringBuilder(stringTable[23]).append(target.getTitle())));
    for(Node node : this.buildGroups(target)) {
      node.appendLines(list,0);
    }
    return String.join("\n", list);
  }

  private static void addHeaderLines(List<String> linesList) {
    linesList.add(stringTable[52]);
    linesList.add(stringTable[34]);
    linesList.add(stringTable[22]);
    linesList.add(stringTable[4]);
    linesList.add(stringTable[49]);
  }

  @Override
  public PropertyGroup buildRoot(Target item) {
    ArrayList<Node>allItems = new ArrayList<>(0x19);
    List<Node> extra;
    Messages label = new Messages(stringTable[6]);
    allItems.addAll(this.buildBaseItems(item));
    extra = this.buildExtraItems(item);
    allItems.add(new PropertyGroup(label, extra).bindTo(expanded));
    Node[] nodes = allItems.toArray(new Node[allItems.size()]);
    return new PropertyGroup(null,0,Panel6.rootTitle, nodes);
  }

  public List<Node> buildBaseItems(Target page) {
    List<Node> nested = this.buildItems(page, ActionState.HIDDEN, ActionState.HIDDEN, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.HIDDEN, ActionState.ENABLED);
    return nested;
  }

  public List<Node> buildItems(Target page, ActionState placeholderLocalize, ActionState placeholderColor, ActionState enabledKindAll, ActionState placeholderDrawn, ActionState enabledKindColor, ActionState placeholderKx, ActionState placeholderKw, ActionState placeholderName) {
    ColorGroup kx = new ColorGroup(placeholderColor, enabledKindAll, placeholderDrawn, enabledKindColor, placeholderKx, placeholderName);
    ExtraGroup kw = new ExtraGroup(placeholderLocalize, placeholderKw);
    ArrayList<Node> nodes = new ArrayList<Node>();
    this.addKxGroup(page, kx, nodes);
    this.addKwGroup(page, kw, nodes);
    this.addHeaderItem(page, placeholderName, nodes);
    return nodes;
  }

  private void addKwGroup(Target page, ExtraGroup kw, List<Node> out) {
    List<Node> list = this.collectKwItems(page, kw);
    LayoutBuilder label = Bindings.groupLabel();
    label.setHelp("");
    PropertyGroup group = new PropertyGroup(null,1, label, list.toArray(new Node[list.size()]));
    out.add(group);
  }

  private void addKxGroup(Target page, ColorGroup kx, List<Node> out) {
    List<Node> list = this.collectKxItems(page, kx);
    LayoutBuilder label = Bindings.colorLabel();
    label.setHelp("");
    PropertyGroup kxGroup = new PropertyGroup(null,1, label, list.toArray(new Node[list.size()]));
    out.add(kxGroup);
  }

  private void addHeaderItem(Target page, ActionState placeholderName, List<Node> out) {
    if (placeholderName == ActionState.HIDDEN) {
      out.add(null);
      return;
    }
    Messages placeholder = Messages.EMPTY;
    List<String> httpVal = ButtonFactory.listOf(stringTable[30], stringTable[51], stringTable[12], stringTable[8]);
    ButtonFactory buttons = new ButtonFactory(placeholder, placeholder, null, httpVal, 16, ActionState.ENABLED, false, JToggleButton.class, null, null, TextSpec.NONE);
    TextSpec ts = new TextSpec(placeholder, placeholder, placeholderName, JTextField.class, 0, true);
    PropertyItem item = new FieldItem(new Messages(stringTable[24]), PropertyId.NAME, ControlKind.SHOWNAME, page, Bindings.defaultLabel(), ts, buttons);
    out.add(item);
  }

  private List<Node> collectKwItems(Target page, ExtraGroup kw) {
    ArrayList<Node> out = new ArrayList<Node>();
    if (kw.transparency == ActionState.HIDDEN) {
      out.add(placeholder);
    } else {
      this.addTransparencyItem(page, kw.transparency, out);
    }
    if (kw.propagate == ActionState.HIDDEN) {
      out.add(placeholder);
      return out;
    }
    this.addPropagateItem(page, kw.propagate, out);
    return out;
  }

  private List<Node> collectKxItems(Target page, ColorGroup kx){
    ArrayList<Node> out = new ArrayList<Node>();
    out.add(this.createDefaultKindItem(page, ItemKind.COLOR, kx.color));
    out.add(this.createDefaultKindItem(page, ItemKind.DRAWN, kx.drawn));
    out.add(this.createDefaultKindItem(page, ItemKind.DRAWN_IN_MAP, kx.drawnInMap));
    out.add(this.createDefaultKindItem(page, ItemKind.DRAWN_IN_3D, kx.drawn3d));
    if(kx.localize == ActionState.HIDDEN){
      out.add(placeholder);
      return out;
    }
    out.add(this.createLocalizeButton(page, kx.localize));
    return out;
  }

  private void addTransparencyItem(Target page, ActionState transparencyState, List<Node> out) {
    if (!((DataObject)page).supportsTransparency()) {
      return;
    }
    Messages text = new Messages(stringTable[7]);
    ButtonFactory buttons = new ButtonFactory(text, Messages.EMPTY, (String)null, 0, transparencyState, false, JCheckBox.class);
    out.add(new ActionItem(new Messages(stringTable[41]), ToggleKind.TRANPARENCY, page, buttons, null));
  }

  private void addPropagateItem(Target page, ActionState propagateState, List<Node> out) {
    Messages text = new Messages(stringTable[9]);
    ButtonFactory buttons = new ButtonFactory(text, Messages.EMPTY, (String)null, 0, propagateState, false, JCheckBox.class);
    out.add(new ActionItem(new Messages(stringTable[11]), ToggleKind.PROPAGATE, page, buttons, null));
  }

  private PropertyItem createKindItem(Target page, ItemKind kind, ActionState state, Messages colorText, Messages popupText) {
    PropertyItem item;
    block14: {
      ActionItem actionItem;
      if (state == ActionState.HIDDEN) {
        item = placeholder;
        return item;
      }
      switch (kind) {
        case DRAWN: {
          List<String> httpVal = this.getColorOptions();
          ButtonFactory buttons = new ButtonFactory(colorText, popupText, httpVal, buttonSize, state, false, JToggleButton.class);
          actionItem = new ActionItem(new Messages(stringTable[28]), kind, page, buttons, null);
          break;
        }
        case DRAWN_IN_3D: {
          List<String> httpVal = this.getDrawnOptions();
          ButtonFactory buttons = new ButtonFactory(colorText, popupText, httpVal, buttonSize, state, false, JToggleButton.class);
          actionItem = new ActionItem(new Messages(stringTable[29]), kind, page, buttons, null);
          break;
        }
        case DRAWN_IN_MAP: {
          List<String> httpVal = this.getHyperlinkOptions();
          ButtonFactory buttons = new ButtonFactory(colorText, popupText, httpVal, buttonSize, state, false, JToggleButton.class);
          actionItem = new ActionItem(new Messages(stringTable[45]), kind, page, buttons, null);
          break;
        }
        case COLOR: {
          Messages text;
          String keyText = page instanceof DataObject ? stringTable[20] : stringTable[36];
          text = new Messages(keyText);
          item = new PropertyItem(text, ItemKind.COLOR, page, null);
          break block14;
        }
        default: {
          return placeholder;
        }
      }
      item = actionItem;
    }
    return item;
  }

  private PropertyItem createDefaultKindItem(Target page, ItemKind kind, ActionState state) {
    return this.createKindItem(page, kind, state, Messages.EMPTY, Messages.EMPTY);
  }

  protected List<String> getColorOptions() {
    List<String> httpVal;
    httpVal = ButtonFactory.listOf(stringTable[15], stringTable[33], stringTable[19]);
    return httpVal;
  }

  protected List<String> getHyperlinkOptions() {
    List<String> httpVal;
    httpVal = ButtonFactory.listOf(stringTable[38], stringTable[47], stringTable[44]);
    return httpVal;
  }

  protected List<String> getDrawnOptions() {
    List<String> httpVal;
    httpVal = ButtonFactory.listOf(stringTable[16], stringTable[37], stringTable[18]);
    return httpVal;
  }

  public PropertyItem createLocalizeButton(Target page, ActionState buttonState){
    ErrorReportAction action = new ErrorReportAction(this, "");
    List<String> httpVal = ButtonFactory.listOf(stringTable[2], stringTable[35]);
    ButtonFactory buttons = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, null, httpVal, buttonSize, buttonState, false, JButton.class, null, null, action);
    String keyText = page instanceof PageTarget ? stringTable[13] : stringTable[10];
    Messages text = new Messages(keyText);
    return new ActionItem(text, ControlKind.LOCALIZE, page, buttons, Panel6.label);
  }

  public List<Node> buildExtraItems(Target page) {
    List<Node> extras = this.emptyItems(page, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED);
    return extras;
  }

  public List<Node> emptyItems(Target object, ActionState placeholderA, ActionState placeholderB, ActionState placeholderC, ActionState placeholderD) {
    return new ArrayList<Node>();
  }

  @Override
  public List<Node> buildChildren(Target target) {
    ArrayList<Node> checksList = new ArrayList<Node>();
    this.addPluginItems(checksList, target);
    List<Node> result = new ArrayList<Node>();
    Messages layout = new Messages(stringTable[27]);
    PropertyGroup pluginsGroup = new PropertyGroup(layout,0, checksList.toArray(new Node[0])).bindTo(expandedByDefault);
    result.add(pluginsGroup);
    return result;
  }

  public boolean addPluginItems(List<Node> groups, Target object) {
    PluginRegistry registry = PluginRegistry.instance();
    if (!registry.isAvailable()) {
      return false;
    }
    Consumer<Event> action = event -> this.addEntries((ItemEvent)event, object, groups);
    if (registry.count() > 1) {
      Log.logger.debug(new StringBuilder(stringTable[40]).append(object.getProperty(PropertyId.NAME)).toString());
    }
    return registry.dispatch(action, object);
  }

  private boolean addEntries(ItemEvent target, Target object, List<Node> items) {
    PluginEntry entry;
    block8: {
      entry = PluginRegistry.find(target, object);
      if (entry == null) return false;
      if (entry.option != null) {
        Option option = entry.option;
        if (option == Option.ALL_ACTIONS) {
          ActionRegistry.all().forEach(fa -> {
            if (PluginRegistry.isAllowed(object.resolve(fa))) {
              items.add(new PropertyItem(fa.label(), fa, object, Bindings.defaultLabel()));
            }
          });
          break block8;
        }
        if (PluginRegistry.isAllowed(object.resolve(option))) {
          items.add(new PropertyItem(option.label(), option, object, Bindings.defaultLabel()));
        }
        break block8;
      }
      return false;
    }
    Log.logger.debug(new StringBuilder(stringTable[32]).append(entry.option.name()).toString());
    return true;
  }

  @Override
  public Node buildButtonRow(Target object) {
    return this.buildButtonRowFor(object, ActionState.READ_ONLY, ActionState.ENABLED, ActionState.READ_ONLY);
  }

  public Node buildButtonRowFor(Target page, ActionState creatorFieldState, ActionState removeButtonState, ActionState dateFieldState){
    LayoutBuilder rowTitle = new LayoutBuilder(stringTable[42], stringTable[43], stringTable[3]);
    LayoutBuilder fieldTitle = Bindings.defaultLabel();
    LayoutBuilder externalTitle = new LayoutBuilder(stringTable[46], stringTable[21], "");
    externalTitle.setHelp(stringTable[5]);
    List<String> httpVal = ButtonFactory.listOf(stringTable[31], stringTable[26]);
    ExportAction action = new ExportAction(this, "", page);
    TextSpec creatorBasic = new TextSpec(Messages.EMPTY, Messages.EMPTY, creatorFieldState, JTextField.class);
    ButtonFactory removeButton = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, httpVal, 32, removeButtonState, false, JButton.class);
    TextSpec dateBasic = new TextSpec(Messages.EMPTY, Messages.EMPTY, dateFieldState, JTextField.class);
    ButtonFactory removeWithExport = new ButtonFactory(new Messages(stringTable[14]), Messages.EMPTY, null, 32, ActionState.ENABLED, true, JButton.class, null, null, action);
    boolean exportEnabled = Flags.isExportEnabled();
    return new PropertyGroup(Messages.EMPTY, 2, rowTitle, new Node[]{
      creatorFieldState != null ? new FieldItem(new Messages(stringTable[17]), PropertyId.CREATOR, page, creatorBasic, fieldTitle) : Panel6.placeholder,
      removeButtonState != null ? new ActionItem(new Messages(stringTable[48]), ControlKind.REMOVE, page, removeButton, externalTitle) : Panel6.placeholder,
      dateFieldState != null ? new FieldItem(new Messages(stringTable[1]), PropertyId.DATE_CREATED, page, dateBasic, fieldTitle) : Panel6.placeholder,
      exportEnabled ? new ActionItem(new Messages(stringTable[39]), PropertyId.EXPORT, page, removeWithExport, null) : Panel6.placeholder
    });
  }
}
