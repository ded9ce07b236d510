/*
 * Writes a fixed error message to the shared logger each time the action fires. The message is
 * built once at class load by XOR-decoding a literal, and the owning Panel6 is only stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ErrorReportAction extends AbstractAction {
    private static final String message;

    static {
        // XOR-decodes the message text in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // Each char is XORed with 87 and one of seven keys picked by its position modulo 7; unlike
        // the packed tables, the whole literal forms one text.
        while (i < length) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 2;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] ^= 87 ^ key;
            i++;
        }
        message = new String(chars).intern();
    }

    final Panel6 owner;

    ErrorReportAction(Panel6 owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Log.logger.error(message);
    }
}
