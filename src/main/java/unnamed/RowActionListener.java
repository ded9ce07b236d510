/*
 * Turns mouse presses on a track editor table into row actions: deleting an entry and renumbering
 * the rest, or opening a small window that sets, adds to or subtracts from an entry's value. Every
 * displayed text and layout constraint comes from the static strings table, which is built once
 * when the class loads. The listener reads the table's current selection and edits both the shared
 * track record list and the table model, so the two have to stay row-aligned.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import ranges.Point2;

class RowActionListener implements MouseListener {
    /**
     * Editor whose table, table model, column lookup and track this listener reads and changes.
     */
    final TrackEditorFrame tablePanel;

    RowActionListener(TrackEditorFrame tablePanel) {
        this.tablePanel = tablePanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Read once per press; it decides both whether a left press is ignored and whether
        // handling stops after a delete.
        var settings = EntryListFrame.getSettings();
        var point = new Point2(e.getX(), e.getY());
        switch (e.getButton()) {
            // A left press does nothing while settings exist; with no settings it falls through
            // and is handled the same way as a right press.
            case 1:
                if (settings != null) {
                    return;
                }
            case 3:
                // Works on the table's current selection, not on the pressed point; the selected
                // row is also the index into the track's entry list.
                int row = tablePanel.table.getSelectedRow();
                int col = tablePanel.table.getSelectedColumn();
                Record2 entry = tablePanel.track.entries.get(row);
                // Column lookup by name; the delete column triggers removal after a yes/no
                // confirmation.
                if (col == tablePanel.indexByName.get(strings[20])) {
                    String message = strings[10];
                    String title = strings[26];
                    int reply = JOptionPane.showConfirmDialog(tablePanel, message, title, JOptionPane.YES_NO_OPTION);
                    if (reply != JOptionPane.YES_OPTION) {
                        break;
                    }
                    // Removes the row from the model and the record from the track, so both lists
                    // shrink together.
                    tablePanel.tableModel.removeRow(row);
                    tablePanel.track.removeEntry(entry);
                    // Renumbers the remaining entries from 1 and writes each number into column 0
                    // of the matching row, e.g. deleting the second of three leaves rows 0 and 1
                    // showing 1 and 2.
                    int counter = 0;
                    Iterator<Record2> iterator = tablePanel.track.getEntries().iterator();
                    if (iterator.hasNext()) {
                        do {
                            Record2 drop = iterator.next();
                            drop.setIndex(counter + 1);
                            tablePanel.tableModel.setValueAt(counter + 1, counter, 0);
                            counter++;
                        } while (iterator.hasNext());
                    }
                    // With no settings, control goes on to the value-column check below using the
                    // same column index.
                    if (settings != null) {
                        break;
                    }
                }
                // The value column opens an edit window bound to this row, column and entry.
                if (col == tablePanel.indexByName.get(strings[25])) {
                    JFrame frame = new JFrame(strings[4]);
                    JPanel main = new JPanel();
                    JPanel panel = new JPanel();
                    main.add(panel, strings[16]);
                    panel.setLayout(new MigLayout("", strings[1], strings[0]));
                    panel.setBorder(
                            new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[11],
                                    TitledBorder.CENTER, TitledBorder.TOP, null, null));
                    JLabel valueShow = new JLabel(strings[6]);
                    panel.add(valueShow, strings[9]);
                    long value2 = entry.getValue();
                    // Picks a display unit for the stored value and shows the value divided by one
                    // unit's size, e.g. 5000 shows as 5 when one unit converts to 1000.
                    TimeUnit2 currentUnit = BooleanFormatter.unitOf(value2);
                    double normalized = value2 / TimeUnit2.convert(1, currentUnit);
                    JTextField valueToAdd = new JTextField();
                    valueToAdd.setText(normalized + "");
                    valueToAdd.setColumns(10);
                    panel.add(valueToAdd, strings[13]);
                    JComboBox<TimeUnit2> timeUnit = new JComboBox<TimeUnit2>(TimeUnit2.values());
                    timeUnit.setSelectedItem(currentUnit);
                    panel.add(timeUnit, strings[2]);
                    // The three options select set, add and subtract in the apply handler below.
                    JComboBox<String> actions = new JComboBox<String>(new String[] {
                            strings[23], strings[17], strings[12],
                    });
                    panel.add(actions, strings[15]);
                    JPanel buttons = new JPanel();
                    main.add(buttons, strings[3]);
                    JButton apply = new JButton(strings[21]);
                    // Reads settings again at click time, because they may have changed since the
                    // window opened.
                    apply.addActionListener(e_ -> {
                        var settings_ = EntryListFrame.getSettings();
                        // The typed number is converted from the chosen unit and then cast to
                        // long, which drops any fraction; text that is not a number makes
                        // Double.parseDouble throw NumberFormatException.
                        long additionalValue = (long) TimeUnit2.convert(
                                Double.parseDouble(valueToAdd.getText()),
                                (TimeUnit2) timeUnit.getSelectedItem());
                        String action = (String) actions.getSelectedItem();
                        long final_ = 0;
                        // Set uses the converted amount as the new value; when settings exist it
                        // writes and returns at once.
                        if (action.equals(strings[23])) {
                            final_ = additionalValue;

                            if (settings_ == null) {

                            }
                            else {
                                entry.setValue(final_);
                                tablePanel.tableModel.setValueAt(BooleanFormatter.format(final_), row, col);
                                frame.setVisible(false);
                                return;
                            }
                        }
                        // Add takes the entry's current value plus the amount; when settings exist
                        // it writes and returns.
                        if (action.equals(strings[17])) {
                            final_ = entry.getValue() + additionalValue;
                            if (settings_ == null) {

                            }
                            else {
                                entry.setValue(final_);
                                tablePanel.tableModel.setValueAt(BooleanFormatter.format(final_), row, col);
                                frame.setVisible(false);
                                return;
                            }
                        }
                        // Subtract takes the current value minus the amount.
                        if (action.equals(strings[12])) {
                            final_ = entry.getValue() - additionalValue;
                        }
                        // Stores the result on the entry and shows its formatted text in the cell
                        // captured when the window was opened.
                        entry.setValue(final_);
                        tablePanel.tableModel.setValueAt(BooleanFormatter.format(final_), row, col);
                        frame.setVisible(false);
                    });
                    buttons.setLayout(new MigLayout("", strings[19], strings[18]));
                    buttons.add(apply, strings[8]);
                    JButton close = new JButton(strings[24]);
                    // Closing only hides the frame, while the window's own close control disposes
                    // of it.
                    close.addActionListener(e_ -> {
                        frame.setVisible(false);
                    });
                    buttons.add(close, strings[7]);
                    frame.setAlwaysOnTop(true);
                    frame.setBounds(100, 100, 450, 200);
                    frame.add(main);
                    // Called after setBounds, so the frame keeps its 450 by 200 size but is
                    // centred on screen instead of placed at 100,100.
                    frame.setLocationRelativeTo(null);
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    frame.setVisible(true);
                }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Built once when the class loads and shared by every listener instance.
     */
    private static final String[] strings = decodeStrings();

    private static String[] decodeStrings() {
        String[] decoded = new String[27];
        // Pre-filling means any slot no block writes to holds an empty string instead of null.
        java.util.Arrays.fill(decoded, "");
        // The second block continues writing at the slot after the last one the first block
        // filled.
        int count = decodeBlock("", 15, 118, decoded, 0);
        decodeBlock("", 5, 34, decoded, count);
        return decoded;
    }

    // every chunk but the first is preceded by a character holding its length
    private static int decodeBlock(String data, int firstLength, int key, String[] target, int count) {
        // The first chunk's length is passed in; later lengths come from the data itself.
        int length = firstLength;
        int position = 0;
        // Empty data adds nothing and returns count unchanged.
        while (data.length() > 0) {
            target[count++] = decodeChunk(data.substring(position, position + length), key);
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
            position++;
        }
        return count;
    }

    /**
     * XORs each character with the block key combined with a position mask, so the same character
     * gives different output at different positions.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The do-while reads index 0 before checking the length, so the chunk must not be empty.
        do {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
            index++;
        } while (index < chars.length);
        // Interning makes every equal decoded string the same instance.
        return new String(chars).intern();
    }

    /**
     * Repeats its seven values every seven positions, e.g. positions 0 and 7 get the same value.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 47;
            case 1:
                return 6;
            case 2:
                return 60;
            case 3:
                return 90;
            case 4:
                return 52;
            case 5:
                return 14;
            default:
                return 97;
        }
    }

}
