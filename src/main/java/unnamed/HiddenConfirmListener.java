/*
 * When the SummaryPanel is hidden, offers a yes/no dialog and calls AppConfig.applyChanges on YES,
 * but only if the panel's current option value differs from its initial one and the config has
 * shortcut drives. The dialog's title and message come from texts, filled once at class load by
 * decode using the per-position key from mask.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

import config.AppConfig;

class HiddenConfirmListener extends ComponentAdapter {
    final SummaryPanel owner;
    private static final String[] texts = decode("", '\u0012', 2);

    // Splits the packed text into length-prefixed chunks and unmasks each one
    private static String[] decode(String packed, char firstLength, int count) {
        String[] result = new String[count];
        int index = 0;
        // Starting at -1 lets the increment at the loop top put the first chunk at index 0; later
        // increments step over the length char before each chunk.
        int position = -1;
        char length = firstLength;
        java.util.Arrays.fill(result, "");
        while (packed.length() > 0) {
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (114 ^ mask(j)));
                j++;
            } while (j < chars.length);
            result[index++] = new String(chars).intern();
            position += length;
            // E.g. with length 18 the chunk is packed[0..18) and position becomes 18; at the end
            // the array is returned, otherwise packed[18] is the next length and that chunk starts
            // at 19.
            if (position >= packed.length()) {
                return result;
            }
            length = packed.charAt(position);
        }
        return result;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 95;
            case 1:
                return 93;
            case 2:
                return 17;
            case 3:
                return 120;
            case 4:
                return 40;
            case 5:
                return 5;
            default:
                return 59;
        }
    }

    HiddenConfirmListener(SummaryPanel summaryPanel) {
        this.owner = summaryPanel;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        AppConfig config = AppConfig.getInstance();
        List shortcutDrives = config.getShortcutDrives();
        // showConfirmDialog takes the message before the title, so texts[1] is the message and
        // texts[0] the title; short-circuiting shows the dialog only after both checks pass.
        if (this.owner.currentOption.getValue() != this.owner.initialOption.getValue() && !Strings2.isEmpty((Collection) shortcutDrives) && JOptionPane.showConfirmDialog(this.owner, texts[1], texts[0], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            config.applyChanges();
        }
    }
}
