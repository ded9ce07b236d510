/*
 * A Swing panel of radio buttons that sets the context's creation mode when a button is clicked.
 * In locked mode, taken from the context, initialize builds a ButtonGroup and runs a fixed
 * sequence of option methods, each adding a button through addButton unless the locked flag, a
 * feature flag or context.isExtraEnabled rules it out. It can also build buttons from a Settings
 * list, kept in four parallel lists indexed together. A click or setValue calls isAllowed with the
 * current item's type code. updateSelection and resetSelection then set selection and enabled
 * state, with strings[12] as the default command.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioOptionPanel extends OptionPanelBase {
   private static final long serialVersionUID = 1L;
   /**
    * Set from the context before initialize runs. It picks between the fixed button set and the
    * configured list, and gives updateVisibility and updateSelection a shortcut path.
    */
   protected boolean locked = false;
   /**
    * Created in initialize only in locked mode, and replaced on every removeAll; addButton adds
    * each of its buttons here so they exclude one another.
    */
   @Nullable
   private ButtonGroup group = null;
   /**
    * Set by addDefaultButton. selectDefault uses it, so that method must run after
    * addDefaultButton, as addAllButtons does.
    */
   private JRadioButton defaultButton;
   /**
    * buttons, itemIds, codes and values are parallel: addItemsFromConfig fills entry i of all four
    * together, and selectButton reads codes and values by a button's index. Buttons made by
    * addButton are not stored here.
    */
   @Deprecated
   private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
   @Deprecated
   private List<String> itemIds = new ArrayList<String>();
   @Deprecated
   private List<Integer> codes = new ArrayList<Integer>();
   @Deprecated
   private List<String> values = new ArrayList<String>();
   /**
    * Starts as the default command; setValue replaces it only with a value other than the default.
    */
   public String currentValue = strings[12];
   private static final String[] strings;

   // Decodes the string table: two packed blocks of length-prefixed parts, each XOR-masked
   static {
      // Prefilled with empty strings so that indices no part reaches are still non-null.
      String[] table = new String[62];
      java.util.Arrays.fill(table, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first part's length is given here; each later part's length is the char just before
      // it.
      char partLength = '\t';
      // Starts at -1 because ++pos steps over the length char before each part. The first part
      // covers chars 0 to 8, char 9 holds the next length, and the next part starts at 10.
      int pos = -1;
      int key = 37;
      boolean secondPart = false;

      while (packedLength > 0) {
         ++pos;
         char[] chars = packed.substring(pos, pos + partLength).toCharArray();

         for (int n = 0; n < chars.length; ++n) {
            int mask;
            // The mask cycles with period 7 over the char's position within its part and is
            // combined with the block key. For example, position 8 gives 8 % 7 = 1, so mask 126.
            switch (n % 7) {
               case 0:
                  mask = 100;
                  break;
               case 1:
                  mask = 126;
                  break;
               case 2:
                  mask = 107;
                  break;
               case 3:
                  mask = 2;
                  break;
               case 4:
                  mask = 91;
                  break;
               case 5:
                  mask = 16;
                  break;
               default:
                  mask = 86;
                  break;
            }

            chars[n] = (char)(chars[n] ^ (key ^ mask));
         }

         table[count++] = new String(chars).intern();
         // With data left, the next length is read. At the end of the first block, decoding
         // switches to the second block with key 65 and first length 29. At the end of the second
         // block it stops.
         if ((pos += partLength) < packedLength) {
            partLength = packed.charAt(pos);
         } else if (!secondPart) {
            packed = "";
            packedLength = packed.length();
            partLength = '\u001d';
            pos = -1;
            key = 65;
            secondPart = true;
         } else {
            break;
         }
      }

      strings = table;
   }

   public boolean isLocked() {
      return this.locked;
   }

   RadioOptionPanel(AppContext2 context, int index) {
      super(context, index);
      this.locked = this.getContext().isLockedMode();
      this.initialize();
      this.setLayout(new OptionLayout(0));
   }

   @Override
   public final boolean initialize() {
      String token = getStateToken();
      // Buttons made by addButton join this group, so it must exist before addAllButtons runs.
      if (this.locked) {
         this.group = new ButtonGroup();
      }

      // Dispatched before any button is built.
      this.getContext().dispatch(EventType.SET_ITEM_CREATE_MODE_CLASS, null);

      try {
         if (this.isLocked()) {
            Log.logger.info(strings[37]);
            this.addAllButtons();
            // With a state token, locked mode stops after the fixed buttons; without one, the
            // configured entries are added as well.
            if (token != null) {
               return true;
            }
         }

         this.addItemsFromConfig();
      } catch (Exception e) {
         Log.logger.error(strings[57]);
         Log.logger.error(e.getLocalizedMessage());
      }

      return true;
   }

   @Deprecated
   private void addItemsFromConfig() {
      String token = getStateToken();
      // Each entry is split into fields: item id, command, icon base, message key, then an
      // optional numeric code (default -1) and an optional value (default empty).
      List entries = (List)Settings.getInstance().get((Object)strings[20]);
      Iterator iterator = entries.iterator();
      // without a state token the first entry is taken before any hasNext() check
      boolean skipCheck = token == null;

      while (skipCheck || iterator.hasNext()) {
         skipCheck = false;
         String entry = (String)iterator.next();
         String[] parts = entry.split("");
         // When a state token exists, entries with fewer than four fields are skipped.
         if (parts != null && (parts.length >= 4 || token == null)) {
            String itemId = parts[0].trim();
            String command = parts[1].trim();
            String iconBase = parts[2].trim();
            Messages messages = new Messages((String)null, parts[3].trim());
            int code = -1;
            if (parts.length >= 5) {
               try {
                  code = Integer.parseInt(parts[4].trim());
               } catch (Exception e) {
                  // An unparsable code skips the whole entry when a token exists; otherwise the
                  // code stays -1.
                  if (token != null) {
                     continue;
                  }
               }
            }

            String value = "";
            if (parts.length >= 6) {
               value = parts[5].trim();
            }

            String[] iconNames = new String[]{iconBase, iconBase + strings[47], iconBase + strings[14]};
            List icons = ButtonFactory.listOf(iconNames);
            JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, icons, this.getButtonContext(), command, null, messages, this.getButtonSettings());
            // Configured buttons use the shared action listener and do not join the ButtonGroup.
            button.addActionListener(this.actionListener);
            button.setSelected(command.equals(strings[12]));
            this.buttons.add(button);
            this.itemIds.add(itemId);
            this.codes.add(code);
            this.values.add(value);
            // Code 3425 entries are still recorded in all four lists but placed on the panel only
            // when RFTAG is enabled, so the lists can hold more buttons than the panel shows.
            if (code != 3425 || Feature.RFTAG.isEnabled()) {
               this.add(button);
            }
         }
      }

   }

   @Override
   public void removeAll() {
      // Replaced before removal so buttons added afterwards form a new exclusive set apart from
      // the removed ones.
      this.group = new ButtonGroup();
      super.removeAll();
   }

   private void addAllButtons() {
      // Each addButton appends to the panel, so this order is the on-screen order. The default
      // button comes first and is selected before the others are added.
      this.addDefaultButton();
      this.selectDefault();
      this.addTopOption();
      this.addSecondOption();
      this.addThirdOption();
      this.addFourthOption();
      this.addFifthOption();
      this.addSixthOption();
      this.addSeventhOption();
      this.addEighthOption();
      this.addNinthOption();
      this.addTenthOption();
      this.addEleventhOption();
      this.addTwelfthOption();
      this.addThirteenthOption();
      this.addFourteenthOption();
      this.addFifteenthOption();
      this.addSixteenthOption();
      this.addSeventeenthOption();
      this.addEighteenthOption();
   }

   public void addDefaultButton() {
      // Code 0 is never refused by isAllowed, which refuses only positive codes, so a click always
      // forwards 0 to setCreateMode.
      this.defaultButton = this.addButton(strings[36], strings[32], 0);
   }

   public void addTopOption() {
      if (!this.locked) {
         this.addButton(strings[61], strings[5], 3202);
      }

   }

   public void addSecondOption() {
      if (!this.locked) {
         this.addButton(strings[27], strings[19], 3204);
      }

   }

   public void addThirdOption() {
      if (!this.locked) {
         this.addButton(strings[13], strings[10], 3203);
      }

   }

   public void addFourthOption() {
      this.addButton(strings[16], strings[29], 3201);
   }

   public void addFifthOption() {
      // Several options share code 3105 and differ only in the value passed to setCreateMode; 3430
      // and 3408 are shared the same way.
      this.addButton(strings[41], strings[38], 3105, strings[43]);
   }

   public void addSixthOption() {
      if (!this.locked) {
         this.addButton(strings[9], strings[51], 3105);
      }

   }

   public void addSeventhOption() {
      if (!this.locked) {
         this.addButton(strings[0], strings[52], 3105, strings[33]);
      }

   }

   public void addEighthOption() {
      if (!this.locked) {
         this.addButton(strings[50], strings[49], 3105, strings[24]);
      }

   }

   public void addNinthOption() {
      if (!this.locked) {
         this.addButton(strings[28], strings[55], 3306);
      }

   }

   public void addTenthOption() {
      if (!this.locked && Feature.VolumeObjectCreation.isEnabled()) {
         this.addButton(strings[8], strings[23], 3430, strings[34]);
      }

   }

   public void addEleventhOption() {
      if (!this.locked) {
         this.addButton(strings[54], strings[35], 3430, strings[3]);
      }

   }

   public void addTwelfthOption() {
      if (!this.locked) {
         this.addButton(strings[6], strings[60], 3430, strings[56]);
      }

   }

   public void addThirteenthOption() {
      if (!this.locked && Feature.VolumeObjectCreation.isEnabled()) {
         this.addButton(strings[15], strings[46], 3408);
      }

   }

   public void addFourteenthOption() {
      if (!this.locked) {
         this.addButton(strings[45], strings[31], 3424, strings[4]);
      }

   }

   public void addFifteenthOption() {
      if (!this.locked && Feature.RFTAG.isEnabled()) {
         this.addButton(strings[2], strings[44], 3425, strings[17]);
      }

   }

   public void addSixteenthOption() {
      this.addButton(strings[59], strings[30], 1005);
   }

   public void addSeventeenthOption() {
      if (!this.locked && this.getContext().isExtraEnabled()) {
         this.addButton(strings[26], strings[58], 3408, strings[42]);
      }

   }

   public void addEighteenthOption() {
      if (this.getContext().isExtraEnabled()) {
         this.addButton(strings[1], strings[18], 1002);
      }

   }

   public void selectDefault() {
      this.defaultButton.setSelected(true);
   }

   @NonNull
   public JRadioButton addButton(@NonNull String iconBase, @NonNull String command, int code) {
      // Passes a null value, so setCreateMode receives null for these buttons.
      return this.addButton(iconBase, command, code, (String)null);
   }

   @NonNull
   public JRadioButton addButton(@NonNull String iconBase, @NonNull String command, int code, @Nullable String value) {
      // The message key is the prefix plus the command. The icon suffixes here differ from those
      // addItemsFromConfig uses.
      Messages messages = new Messages(strings[48] + command);
      List icons = ButtonFactory.listOf(new String[]{iconBase, iconBase + strings[53], iconBase + strings[25]});
      JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, icons, this.getButtonContext(), command, null, messages, this.getButtonSettings());
      button.addActionListener((event) -> {
         // The current item is read at click time, with type code -1 when none exists, so no
         // positive code can match it. isAllowed's result is discarded.
         DataItem item = this.getContext().getCurrentItem();
         this.isAllowed(item != null ? item.getTypeCode() : -1, code, value);
      });
      // Needs group to be set, which initialize does in locked mode and removeAll always does.
      this.group.add(button);
      this.add(button);
      return button;
   }

   @Override
   public boolean updateVisibility() {
      String token = getStateToken();
      if (this.locked) {
         // Locked mode only refreshes the layout and leaves each button's visibility unchanged.
         this.refreshLayout();
         return true;
      } else {
         Iterator iterator = this.buttons.iterator();
         // without a state token the first button is taken before any hasNext() check
         boolean skipCheck = token == null;

         while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            JRadioButton button = (JRadioButton)iterator.next();
            String command = button.getActionCommand();
            boolean visible = true;
            // The checks run in sequence, so when a command matches several prefixes the last
            // match sets visibility. A command matching none stays visible.
            if (command.startsWith(strings[21])) {
               visible = Feature.CloudSegmentation.isEnabled();
            }

            if (command.startsWith(strings[22])) {
               visible = Feature.VolumeObjectCreation.isEnabled();
            }

            if (command.startsWith(strings[39])) {
               visible = Feature.VolumeObjectCreation.isEnabled();
            }

            if (command.startsWith(strings[7])) {
               visible = Feature.VolumeObjectCreation.isEnabled();
            }

            if (command.startsWith(strings[11])) {
               visible = this.getContext().isExtraEnabled();
            }

            if (command.startsWith(strings[40])) {
               visible = this.getContext().isExtraEnabled();
            }

            button.setVisible(visible);
            // Enabled state mirrors visibility, so a hidden button cannot be triggered.
            button.setEnabled(visible);
         }

         return true;
      }
   }

   @Deprecated
   public void setValue(String value) {
      String token = getStateToken();
      DataItem item = this.getContext().getCurrentItem();
      int typeCode = item != null ? item.getTypeCode() : -1;
      int index = 0;
      // without a state token the first button is taken before any size check
      boolean skipCheck = token == null;

      while (skipCheck || index < this.buttons.size()) {
         skipCheck = false;
         JRadioButton button = this.buttons.get(index);
         // A matching button is selected and checked with its own code and value from the parallel
         // lists. On refusal, value becomes the default command, which later buttons and
         // updateSelection then see. For example, a button with code 3202 while the current item's
         // type is 3202 is refused, and the default is selected instead.
         if (value.equals(button.getActionCommand()) && !this.selectButton(typeCode, index, button)) {
            value = strings[12];
         }

         ++index;
      }

      this.updateSelection(value);
      if (value != null && !value.equals(strings[12])) {
         this.currentValue = value;
      }
   }

   @Deprecated
   public boolean selectButton(int typeCode, int index, JRadioButton button) {
      button.setSelected(true);
      return this.isAllowed(typeCode, this.codes.get(index), this.values.get(index));
   }

   public boolean isAllowed(int typeCode, int code, String value) {
      // Refuses without calling setCreateMode only when the code is positive and equals the item's
      // type code. Otherwise the context decides; for example, code 0 with type 0 is forwarded.
      return code > 0 && code == typeCode ? false : this.getContext().setCreateMode(code, value);
   }

   public void updateSelection(String value) {
      String token = getStateToken();
      if (this.locked) {
         // Locked mode only reselects the default button when the default value arrives; any other
         // value changes nothing here.
         if (strings[12].equals(value)) {
            this.selectDefault();
         }

      } else {
         Preferences preferences = Preferences.getInstance();
         // A transform counts as active only if a Session instance exists.
         boolean hasSession = Session.getInstance() != null;
         boolean translating = false;
         boolean rotating = false;
         if (preferences != null) {
            switch (preferences.transformMode) {
               case TRANSLATE:
                  translating = hasSession;
                  break;
               case ROTATE:
                  rotating = hasSession;
                  // Without a token, ROTATE also sets translating; ROTATE is the last case, so no
                  // break is needed.
                  if (token == null) {
                     translating = hasSession;
                  }
            }
         }

         if (value != null) {
            // All buttons are enabled only when the context is idle, no transform is active and
            // the value is the default command; otherwise only the selected button stays enabled.
            boolean enableAll = !this.getContext().isBusy() && !rotating && !translating && value.equals(strings[12]);
            Iterator iterator = this.buttons.iterator();
            boolean skipCheck = token == null;

            while (skipCheck || iterator.hasNext()) {
               skipCheck = false;
               JRadioButton button = (JRadioButton)iterator.next();
               button.setSelected(button.getActionCommand().equals(value));
               if (button.getActionCommand().equals(strings[12])) {
                  button.setEnabled(true);
                  // With a token, the default button is always enabled and skips the rule below.
                  if (token != null) {
                     continue;
                  }
               }

               button.setEnabled(enableAll || button.getActionCommand().equals(value));
            }

         }
      }
   }

   @Deprecated
   public void resetSelection() {
      String token = getStateToken();
      Iterator iterator = this.buttons.iterator();
      boolean skipCheck = token == null;

      while (skipCheck || iterator.hasNext()) {
         skipCheck = false;
         JRadioButton button = (JRadioButton)iterator.next();
         // With a state token, the default button is selected and left otherwise unchanged; every
         // other button is deselected and enabled.
         if (button.getActionCommand().equals(strings[12])) {
            button.setSelected(true);
            if (token != null) {
               continue;
            }
         }

         button.setSelected(false);
         button.setEnabled(true);
      }

   }
}
