package unnamed;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelFontKeyListener extends KeyAdapter {
    final MainWindow owner;
    private static final String[] texts = decode("", '\u0006', 2);

    // Splits the packed text into length-prefixed chunks and unmasks each one
    private static String[] decode(String packed, char firstLength, int count) {
        String[] result = new String[count];
        java.util.Arrays.fill(result, "");
        int index = 0;
        int position = -1;
        char length = firstLength;
        while (packed.length() > 0) {
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (112 ^ mask(j)));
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
                return 43;
            case 1:
                return 97;
            case 2:
                return 113;
            case 3:
                return 13;
            case 4:
                return 117;
            case 5:
                return 118;
            default:
                return 25;
        }
    }

    LabelFontKeyListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.applyFilterButton.setEnabled(true);
        owner.filterInfoLabel.setText(texts[1]);
        owner.filterInfoLabel.setFont(new Font(texts[0], Font.PLAIN, 11));
    }
}
