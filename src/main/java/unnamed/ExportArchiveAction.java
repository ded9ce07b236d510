/*
 * Swing action that asks the user for a destination file and writes an archive into it through the
 * owner window's controller, showing a status message before and after and logging completion. The
 * chooser is limited to files accepted by the archive filter, and a fixed suffix from the string
 * table is appended to the chosen path. The stream is closed in a finally block that keeps the
 * first error as the reported one. Exceptions are logged rather than propagated, and the owner
 * window is made visible again after the attempt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;

class ExportArchiveAction extends AbstractAction
{
    /**
     * The controller does the archive writing, and this window is shown again after the export;
     * parent only anchors the dialog.
     */
    final MainWindow2 owner;
    private final MainWindow2 parent;

    /**
     * AbstractAction stores the name as the action's display name.
     */
    ExportArchiveAction(MainWindow2 owner, String name, MainWindow2 parent)
    {
        super(name);

        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        FileChooser2 chooser = new FileChooser2();
        chooser.setDialogTitle(Messages.format(strings[3], new Object[0]));
        chooser.setFileSelectionMode(FileChooser2.FILES_ONLY);
        // With the accept-all filter removed and the archive filter both added and selected, the
        // dialog lists only what that filter accepts.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(MainWindow2.archiveFileFilter);
        chooser.setFileFilter(MainWindow2.archiveFileFilter);
        // The dialog is modal over parent; only a result of 0 goes on to write, and any other
        // result returns without writing or reshowing the owner.
        int i = chooser.showDialog(this.parent, Messages.format(strings[2], new Object[0]));
        if (i == 0)
        {
            // The suffix is appended whatever the user typed, so the written name always ends with
            // it.
            String fileName = chooser.getSelectedFile().getAbsolutePath() + strings[7];
            try
            {
                // primary holds the error thrown by the writing block, so that the finally step
                // can attach a close failure to it instead of replacing it.
                Throwable primary = null;
                FileOutputStream fos = new FileOutputStream(fileName);
                try
                {
                    DataWriter dataWriter = new DataWriter(fos);

                    // The start message is shown before writeArchive runs, so it appears even if
                    // writing then fails.
                    Sizes startSizes = Sizes.getInstance();
                    startSizes.display(startSizes.createMessage(new Object[] { strings[8] }));

                    // The archive goes through the DataWriter that wraps fos; the remaining
                    // arguments are fixed values.
                    this.owner.controller.writeArchive(dataWriter, strings[0], strings[1], null, false, null, null);

                    // Reached only when writeArchive returned normally, so this log line and the
                    // finished message mark success.
                    Log.logger.info(strings[5]);

                    Sizes doneSizes = Sizes.getInstance();
                    doneSizes.display(doneSizes.createMessage(new Object[] { strings[6] }));
                }
                catch (Throwable e)
                {
                    primary = e;
                    throw e;
                }
                finally
                {
                    // If the body did not fail, a failing close propagates to the outer catch and
                    // is logged there; if it did fail, the close error is added as suppressed so
                    // the original stays the cause.
                    if (fos != null) {
                        if (primary != null) {
                            try
                            {
                                fos.close();
                            }
                            catch (Throwable closeError)
                            {
                                primary.addSuppressed(closeError);
                            }
                        } else {
                            fos.close();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // The log text is the string-table prefix followed by the stack trace text; the
                // exception is not rethrown.
                Log.logger.error(new StringBuilder(strings[4]).append(Log.stackTrace(e)).toString());
            }
            // Runs both after success and after a logged Exception.
            this.owner.setVisible(true);
        }
    }

    /**
     * Filled once by the static initializer below; actionPerformed uses indices 0 to 8.
     */
    private static final String[] strings;

    // Builds the string table from its encoded form.
    static
    {
        // The encoded text is read as segments: each starts one past position and is segmentLength
        // chars long, and the char right after it gives the next segment's length. When the first
        // text runs out, a second text with its own first length and seed is read, and lastPart
        // stops the loop after that. Prefilling keeps unreached slots from being null.
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\004';
        int seed = 81;
        boolean lastPart = false;
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        while (length > 0)
        {
            position++;
            decoded[count++] = decode(encoded.substring(position, position + segmentLength), seed);
            if ((position += segmentLength) < length)
            {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            encoded = "";
            length = encoded.length();
            segmentLength = '\005';
            position = -1;
            seed = 19;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with seed ^ mask, where mask cycles through seven fixed values by index
     * modulo 7. The do-while body runs before the length test, so the segment must be non-empty.
     * The result is interned.
     */
    private static String decode(String segment, int seed)
    {
        char[] chars = segment.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
}
