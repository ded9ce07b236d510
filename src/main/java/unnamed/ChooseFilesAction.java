/*
 * Lets the user pick one or more files in a FileChooser2 dialog limited to MainWindow2's secondary
 * filter. Each chosen absolute path goes to the owner's controller, and a notice is shown for each
 * file. The owner is made visible afterwards. The dialog texts come from a static table that is
 * filled once at class load by splitting a packed string into parts and XOR-decoding them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class ChooseFilesAction extends AbstractAction {
    /**
     * Holds the decoded texts: index 0 is the dialog title, 2 the approve-button text and 1 the
     * per-file notice.
     */
    private static final String[] labels;

    static {
        // Splits the packed text into length-prefixed parts and XOR-decodes each one
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first part only; each later part length is read from the char that follows
        // the previous part.
        int partLength = 34;
        // Starts at -1 because each pass increments it first, so the first part is sliced from 0
        // and later passes step past the length char.
        int index = -1;
        java.util.Arrays.fill(strings, "");
        while (packedLength > 0) {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int length = chars.length;
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 26;
                        break;
                    case 4:
                        key = 6;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 83;
                        break;
                }
                // The key is picked by position modulo 7, so the pattern repeats every seven
                // chars, and each key is combined with 69.
                chars[i] ^= 69 ^ key;
                i++;
            } while (i < length);
            strings[count++] = new String(chars).intern();
            index += partLength;
            if (index >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }
        labels = strings;
    }

    /**
     * Receives the chosen paths through its controller and is made visible at the end; window only
     * parents the dialog.
     */
    final MainWindow2 owner;
    private final MainWindow2 window;

    ChooseFilesAction(MainWindow2 owner, String key, MainWindow2 window) {
        super(key);
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooser2 fileChooser = new FileChooser2();
        fileChooser.setDialogTitle(Messages.format(labels[0], new Object[0]));
        fileChooser.setFileSelectionMode(FileChooser2.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.addChoosableFileFilter(MainWindow2.secondaryFileFilter);
        fileChooser.setFileFilter(MainWindow2.secondaryFileFilter);

        // Only a return of 0 proceeds; any other result leaves the controller and the owner's
        // visibility untouched.
        if ((fileChooser.showDialog(this.window, Messages.format(labels[2], new Object[0]))) == 0) {
            for (File file : fileChooser.getSelectedFiles()) {
                this.owner.controller.addPath(file.getAbsolutePath());
                // The notice is shown inside the loop, so choosing three files shows it three
                // times.
                Sizes managedObject = Sizes.getInstance();
                managedObject.display(managedObject.createMessage(new Object[]{labels[1]}));
            }
            this.owner.setVisible(true);
        }
    }

}
