/*
 * A Swing window that shows, in a table, the entries an entry is already linked to, and lets the
 * user link it to other entries of the group that contains it. The constructor builds three
 * stacked areas: a selector panel with a combo box of the group's other entries, the table, and a
 * button row. Three maps and lists are shared by the button handlers: entriesByName turns the
 * combo box choice back into an entry, and entries and tableModel gain a row for each entry shown.
 * Every visible text and layout constraint is read from the static labels array, which is filled
 * before any instance exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Frame that lists the entries linked to an entry and lets the user pick
 * further entries from the same group.
 */

public class SelectorFrame extends JFrame implements KeyHandler, MouseListener {
  private JPanel contentPanel;
  DefaultTableModel tableModel;
  JTable table;

  Document3 session;
  private Item2 entry;
  Group2 group;

  /**
   * Holds the entries in the order of their table rows: first the memberships found at
   * construction, then each entry added by the add button.
   */
  ArrayList<Item2> entries;

  /**
   * Hands out the field itself, so the caller sees entries added to the table after this call.
   */
  @SuppressWarnings({ "unchecked" })
  public ArrayList<Item2> getEntries() {
    return entries;
  }

  private JTextField nameField;
  @SuppressWarnings("rawtypes")
  private JComboBox choiceBox;
  /**
   * Filled by buildSelectorPanel so that the selected combo box name can be turned back into its
   * entry; an entry whose name repeats an earlier one replaces it here.
   */
  private HashMap<String, Item2> entriesByName;

  /**
   * Create the frame.
   */
  public SelectorFrame(String title, Document3 session, Item2 entry) {
    Settings6[] s = BookingWindow.getConfig();

    entries = new ArrayList<Item2>();

    this.session = null;
    this.entry = null;
    this.group = null;
    this.entriesByName = new HashMap<String, Item2>();

    this.session = session;
    this.entry = entry;

    // The entry must sit in a Group2 container, or this cast throws; buildSelectorPanel reads that
    // group's items.
    this.group = (Group2) this.entry.getContainer();

    setTitle(title);
    setAlwaysOnTop(true);
    setBounds(100, 100, 450, 300);
    setPreferredSize(new Dimension(700, 700));
    this.contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPanel);
    contentPanel.setLayout(new MigLayout("", labels[36], labels[59]));
    {
      JPanel selectorPanel = new JPanel();
      contentPanel.add(selectorPanel, labels[21]);
      selectorPanel.setLayout(new MigLayout("", labels[36], labels[55]));

      addWindowFocusListener(new FocusHandler2(this));

      buildSelectorPanel(selectorPanel);
    }

    {
      JPanel tablePanel = new JPanel();
      JScrollPane tableScrollPane = new JScrollPane();

      tablePanel.setLayout(new MigLayout("", labels[36], labels[55]));

      tablePanel
          .setBorder(
              new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[68],
                  TitledBorder.CENTER, TitledBorder.TOP, null,
                  null));

      tablePanel
          .add(tableScrollPane, labels[21]);
      contentPanel.add(tablePanel, labels[14]);

      Object[] columns = {
        labels[12], labels[6], labels[43],
        labels[17], labels[10],
        labels[13],
        labels[0], labels[25]
      };

      // Only the columns for id, name, start text and end text can be edited; for example duration
      // (column 4) and shape (column 5) cannot.
      tableModel = new DefaultTableModel(null, columns) {
       @Override
        public boolean isCellEditable(int row, int column) {
         return (column == 0 || column == 1 || column == 6 || column == 7);
        }
      };

      // Each existing membership becomes both an element of entries and a table row, so row i of
      // the model matches entries.get(i).
      if (this.entry.getMemberships().size() > 0) {
        for (Entity child : this.entry.getMemberships()) {
          Item2 linkedEntry = (Item2) child;

          entries.add(linkedEntry);

          // The eight values follow the order of the columns array; the add button's handler
          // builds its rows the same way.
          Object[] row = {
            linkedEntry.getId(), linkedEntry.getName(),
            linkedEntry.getLayer().getName(),
            linkedEntry.getGroup().getName(),
            linkedEntry.getDuration(),
            linkedEntry.getShape(),
            linkedEntry.getStartText(labels[65]),
            linkedEntry.getEndText(labels[65])
          };

          tableModel.addRow(row);
        }
      }

      table = new EntryTable3(this, tableModel);
      tableScrollPane.setViewportView(table);
      table.addMouseListener(new TableMouseListener(this));
    }

    {
      JPanel buttonPanel = new JPanel();
      contentPanel.add(buttonPanel, labels[7]);

      {
        JButton selectButton = new JButton(labels[50]);
        // Links both ways: the chosen entry becomes a membership of this entry, and this entry
        // becomes a member of the chosen one. If the combo box is empty, the selected item is
        // null, the map lookup gives null, and the frame only hides.
        selectButton.addActionListener(event -> {
          String entryName = (String) choiceBox.getSelectedItem();

          Item2 referenced = entriesByName.get(entryName);

          if (referenced != null) {
            this.entry.addMembership(referenced);
            referenced.getMembers().add(this.entry);
          }

          setVisible(false);
        });

        buttonPanel.setLayout(new MigLayout("", labels[26], labels[44]));
        {
          buttonPanel.add(selectButton, labels[19]);
        }
      }
      {
        JButton cancelButton = new JButton(labels[61]);
        // Cancel only hides the frame, and the links and table rows made so far stay.
        cancelButton.addActionListener(event -> setVisible(false));
        buttonPanel
          .add(cancelButton, labels[20]);
      }
      {
        String helpHook = null;
        Messages bookingMessages = new Messages(null, describe());

        SelectorFrameNoOpAction hintAction = new SelectorFrameNoOpAction(this, "");

        // The help button gets the text from describe() through a Messages object, with an action
        // whose command text is empty.
        JButton helpButton =
          ButtonFactory.createButton(
              null, labels[47],
              labels[47],
              labels[47],
              labels[47],
              labels[57],
              helpHook, hintAction, bookingMessages, 32);
        helpButton.setSelected(false);

        buttonPanel.add(helpButton, labels[60]);
      }
    }
  }

  /**
   * Builds the help text by appending labels in a fixed order; the part around typeText is added
   * only when that label is not null.
   */
  public String describe() {
    String description = null;

    String typeText = labels[22];

    description = labels[63];
    description += labels[18];
    if (typeText != null) {
      description += labels[62] + typeText + labels[1];
    }

    description += labels[23];
    description += labels[32];
    description += labels[64];

    description += labels[58];
    description += labels[11];
    description += labels[35];
    description += labels[46];
    description += labels[27];

    description += labels[28];
    description += labels[53];
    description += labels[51];
    description += labels[27];

    description += labels[2];
    description += labels[66];
    description += labels[3];
    description += labels[27];

    description += labels[9];
    description += labels[54];
    description += labels[27];

    description += labels[38];
    description += labels[56];
    description += labels[27];

    description += labels[39];
    description += labels[31];

    return description;
  }

  /**
   * Builds the name field and the combo box with the other entries of the group.
   *
   * @param selectorPanel
   */
  private void buildSelectorPanel(JPanel selectorPanel) {
    Settings6[] s = BookingWindow.getConfig();

    final JPanel entrySelectionPanel;
    JPanel groupSelectionPanel;

    String[] liveEntryNames = null;

    {
      int entryCount = 0;
      int entryIndex = 0;
      {
        // The group must contain this frame's entry exactly once: the name array has one slot
        // fewer than the group's items, and the loop skips only that entry.
        entryCount = group.getItems().size();

        // every entry of the group except this frame's own entry
        liveEntryNames = new String[entryCount - 1];

        for (Entity child : group.getItems()) {
          Item2 ent = (Item2) child;

          // Compares by identity, so another entry with an equal name or id is still offered.
          if (ent == entry) continue;

          liveEntryNames[entryIndex++] = ent.getName();

          entriesByName.put(ent.getName(), ent);
        }
      }
    }

    {
      entrySelectionPanel = new JPanel();
      entrySelectionPanel.setLayout(new MigLayout("", labels[42], labels[33]));
      entrySelectionPanel.setBorder(
          new TitledBorder(
              new EtchedBorder(
                  EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[29],
              TitledBorder.CENTER, TitledBorder.TOP, null, null));

      selectorPanel.add(entrySelectionPanel, labels[24]);

      entrySelectionPanel.add(new JLabel(labels[8]), labels[67]);

      nameField = new JTextField();
      // The name field starts with the entry's current name. No code in this class reads it back.
      nameField.setText(entry.getName());
      entrySelectionPanel.add(nameField, labels[49]);
      nameField.setColumns(10);
    }

    {
      groupSelectionPanel = new JPanel();
      groupSelectionPanel
          .setLayout(new MigLayout("", labels[36], labels[55]));

      groupSelectionPanel.setBorder(
          new TitledBorder(
              new EtchedBorder(
                  EtchedBorder.LOWERED, Color.DARK_GRAY, null),
              labels[52],
              TitledBorder.CENTER, TitledBorder.TOP, null, null));

      selectorPanel.add(groupSelectionPanel, labels[30]);
    }

    {
      JLabel groupNameLabel = new JLabel(labels[15]);

      groupSelectionPanel.add(groupNameLabel, labels[37]);

      // An array of length zero falls back to an empty combo box.
      if ((liveEntryNames != null) && (liveEntryNames.length > 0)) {
        choiceBox = new JComboBox(liveEntryNames);
      } else {
        choiceBox = new JComboBox();
      }
      {
        // This listener and the one on selectEntryButton do nothing, so choosing a name has no
        // effect until a button is pressed.
        choiceBox.addActionListener(event -> {});
      }
      groupSelectionPanel
          .add(choiceBox, labels[40]);
    }

    {
      JButton idLookupButton = null;
      final JButton selectEntryButton = new JButton(labels[45]);

      selectEntryButton.addActionListener(event -> {});

      groupSelectionPanel.add(selectEntryButton, labels[5]);

      {
        idLookupButton = new JButton(labels[16]);
        // Unlike the select button, this only adds the chosen entry to entries and to the table
        // and does not link it. Pressing it twice adds the same entry twice.
        idLookupButton.addActionListener(event -> {
          String entryName = (String) choiceBox.getSelectedItem();

          Item2 referenced = entriesByName.get(entryName);

          // Returns without change when nothing is selected or the name is unknown.
          if (referenced == null) {
            return;
          }

          entries.add(referenced);

          Object[] row = {
            referenced.getId(), referenced.getName(),
            referenced.getLayer().getName(),
            referenced.getGroup().getName(),
            referenced.getDuration(),
            referenced.getShape(),
            referenced.getStartText(labels[65]),
            referenced.getEndText(labels[65])
          };

          tableModel.addRow(row);
        });

        groupSelectionPanel
            .add(
                idLookupButton,
                labels[4]);
      }

      groupSelectionPanel.add(new JSeparator(), labels[34]);
      groupSelectionPanel.add(new JSeparator(), labels[41]);
    }
  }

  @Override
  public void mouseClicked(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent arg0) {
  }

  @Override
  public void mouseExited(MouseEvent arg0) {
  }

  @Override
  public void mousePressed(MouseEvent event) {
  }

  @Override
  public void mouseReleased(MouseEvent arg0) {
  }

  /**
   * Returns false for every key event.
   */
  @Override
  public boolean handleKey(KeyEvent ke) {
    return false;
  }

  /**
   * Filled once by the static block below. Every label, title, and layout string in the class is
   * an index into this array.
   */
  private static final String[] labels;

  static {
    // Has 69 slots, each set to "" first, so an index the loop never reaches still holds a string
    // rather than null.
    String[] decoded = new String[69];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int partLength = 13;
    int position = -1;
    int key = 126;
    boolean secondBlock = false;

    // each part is preceded by its length; two encoded blocks with different keys
    while (encodedLength > 0) {
      // Position first steps past the length character, and the part that follows is then decoded
      // with the current key.
      position++;
      decoded[count++] = decode(encoded.substring(position, position + partLength), key);
      position += partLength;
      // While text remains, the character after a part gives the length of the next part.
      if (position < encodedLength) {
        partLength = encoded.charAt(position);
        continue;
      }
      // When the first block ends, the loop switches once to the second block, which has its own
      // start length and key; after the second block it stops.
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      partLength = 14;
      position = -1;
      key = 114;
      secondBlock = true;
    }

    labels = decoded;
  }

  /**
   * Each character is XORed with key ^ mask, where mask repeats through seven fixed values by
   * index modulo 7. XOR is its own inverse, so applying the same key twice gives back the input.
   */
  private static String decode(String part, int key) {
    char[] chars = part.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 120;
        break;
      case 1:
        mask = 73;
        break;
      case 2:
        mask = 102;
        break;
      case 3:
        mask = 56;
        break;
      case 4:
        mask = 6;
        break;
      case 5:
        mask = 114;
        break;
      default:
        mask = 66;
        break;
      }
      // Example: at index 3 the mask is 56, and with key 126 the character is XORed with 126 ^ 56
      // = 70. At index 10, 10 % 7 = 3, so the same 70 is used again.
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
