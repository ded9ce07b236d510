/*
 * On each key release, enables BatchImageFrame's filterButton and replaces filterCountLabel's text
 * and font with strings from texts. Those strings are built once at class load by decode, which
 * cuts a packed string into length-prefixed chunks and XORs each char with a fixed constant and a
 * key from mask that repeats every seven positions.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelSwapKeyListener extends KeyAdapter {
    final BatchImageFrame owner;
    private static final String[] texts = decode("", '\u0012', 2);

    // Splits the packed text into length-prefixed chunks and unmasks each one
    private static String[] decode(String packed, char firstLength, int count) {
        String[] result = new String[count];
        java.util.Arrays.fill(result, "");
        int index = 0;
        int position = -1;
        char length = firstLength;
        while (packed.length() > 0) {
            // The first increment moves position from -1 to 0; later ones step over the length
            // char that precedes each chunk.
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            int j = 0;
            do {
                // j restarts at 0 for every chunk, so each chunk is unmasked from the start of the
                // seven-step key.
                chars[j] = (char) (chars[j] ^ (79 ^ mask(j)));
                j++;
            } while (j < chars.length);
            result[index++] = new String(chars).intern();
            position += length;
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
                return 11;
            case 1:
                return 104;
            case 2:
                return 109;
            case 3:
                return 35;
            case 4:
                return 44;
            case 5:
                return 47;
            default:
                return 115;
        }
    }

    LabelSwapKeyListener(BatchImageFrame batchRenameFrame) {
        this.owner = batchRenameFrame;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        this.owner.filterButton.setEnabled(true);
        this.owner.filterCountLabel.setText(texts[0]);
        // texts[0] becomes the label text and texts[1] the font name; the label is set to a plain
        // 11-point font on every release.
        this.owner.filterCountLabel.setFont(new Font(texts[1], Font.PLAIN, 11));
    }
}
