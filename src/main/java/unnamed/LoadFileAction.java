/*
 * Lets the user pick one or more files, reads each one through a ModelReader and loads it via the
 * owner's controller, storing the result in the owner's ready field. A file that fails to open or
 * load is logged with its stack trace, and the loop moves on to the next file. The dialog and
 * message texts are decoded once at class load from two packed strings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

class LoadFileAction extends AbstractAction {
    /**
     * Index 1 is the dialog title, 0 the approve-button text, 3 the per-file notice and 2 the
     * prefix of the error log line.
     */
    private static final String[] labels;

    static {
        // Decodes two packed texts of length-prefixed parts, each with its own seed
        String[] strings = new String[4];
        java.util.Arrays.fill(strings, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 27;
        int index = -1;
        // Combined with every key; the first packed string uses 20 and the second 34, so the same
        // key cycle gives each string different output.
        int seed = 20;
        boolean secondPacked = false;
        while (packedLength > 0) {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int length = chars.length;
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 6;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 107;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[i] ^= seed ^ key;
                i++;
            } while (i < length);
            strings[count++] = new String(chars).intern();
            index += partLength;
            if (index < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            // When the first string runs out, the loop switches once to the second string with a
            // first-part length of 34 and seed 34; running out again ends it.
            if (secondPacked) {
                break;
            }
            secondPacked = true;
            packed = "";
            packedLength = packed.length();
            partLength = 34;
            index = -1;
            seed = 34;
        }
        labels = strings;
    }

    final MainWindow2 owner;
    private final MainWindow2 window;

    LoadFileAction(MainWindow2 owner, String key, MainWindow2 window) {
        super(key);
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FileChooser2 fileChooser = new FileChooser2();
        fileChooser.setDialogTitle(Messages.format(labels[1], new Object[0]));
        fileChooser.setFileSelectionMode(FileChooser2.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        boolean multiSelectionEnabled = true;
        fileChooser.setMultiSelectionEnabled(multiSelectionEnabled);
        fileChooser.addChoosableFileFilter(MainWindow2.secondaryFileFilter);
        fileChooser.setFileFilter(MainWindow2.secondaryFileFilter);

        if ((fileChooser.showDialog(this.window, Messages.format(labels[0], new Object[0]))) == 0) {
            for (File file : fileChooser.getSelectedFiles()) {
                String filePathSource = file.getAbsolutePath();

                // try-with-resources closes the stream after each file, whether loading returns or
                // throws.
                try (FileInputStream fileInputStream = new FileInputStream(filePathSource)) {
                    ModelReader modelReader = new ModelReader(fileInputStream);
                    // With no timeline panel, the file is opened and wrapped but not loaded, and
                    // no notice appears.
                    if (this.owner.timelinePanel != null) {
                        // Each file overwrites ready, so it ends up holding the result of the last
                        // load that completed.
                        this.owner.ready = this.owner.controller.loadModel(modelReader, null);

                        Sizes userModel = Sizes.getInstance();
                        userModel.display(userModel.createMessage(new Object[]{labels[3]}));
                    }
                }

                catch (Exception exc) {
                    Log.logger.error(labels[2] + Log.stackTrace(exc));
                }
            }

            this.owner.setVisible(true);
        }
    }
}
