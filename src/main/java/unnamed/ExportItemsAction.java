/*
 * Swing action that writes every item from the owner controller's item registry to a file the user
 * picks. The user picks between two file filters, and the chosen filter's description decides
 * which suffix is appended. The file gets a marker from BooleanFormatter first, then each item's
 * own serialized form, all on one DataOutputStream over a FileOutputStream. A status message
 * follows success. Errors are logged, and the owner window is shown again either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;

class ExportItemsAction extends AbstractAction
{
    /**
     * The source of the item registry, and the window made visible after the export.
     */
    final MainWindow2 owner;
    private final MainWindow2 parent;

    ExportItemsAction(MainWindow2 owner, String name, MainWindow2 parent)
    {
        super(name);

        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        FileChooser2 chooser = new FileChooser2();

        chooser.setDialogTitle(Messages.format(strings[5], new Object[0]));
        chooser.setFileSelectionMode(FileChooser2.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        // Two filters are offered and primaryFileFilter is preselected, so the suffix branch below
        // depends on whether the user switched filters.
        chooser.addChoosableFileFilter(MainWindow2.primaryFileFilter);
        chooser.addChoosableFileFilter(MainWindow2.secondaryFileFilter);
        chooser.setFileFilter(MainWindow2.primaryFileFilter);
        // Only a result of 0 writes anything; any other result leaves the owner window untouched.
        int i = chooser.showDialog(this.parent, Messages.format(strings[1], new Object[0]));
        if (i == 0)
        {
            String fileName = chooser.getSelectedFile().getAbsolutePath() + "";
            // The filter active when the dialog closed decides the suffix: a description equal to
            // strings[6] gets strings[4], and any other gets strings[3].
            if (chooser.getFileFilter().getDescription().equals(strings[6]))
            {
                fileName+= strings[4];
            }
            else
            {
                fileName+= strings[3];
            }
            try
            {
                // primary lets the finally block attach a close failure as suppressed instead of
                // hiding the body's exception.
                Throwable primary = null;
                FileOutputStream fos = new FileOutputStream(fileName);
                try
                {
                    DataOutputStream dos = new DataOutputStream(fos);

                    // The marker is written before any item record, so it starts the file.
                    BooleanFormatter.writeMarker(dos);

                    // Items are written in the order the registry returns them, each serializing
                    // itself onto the shared stream; an empty registry yields a file holding only
                    // the marker.
                    for (Settings8 itemsSettings : this.owner.controller.getItemRegistry().getItems())
                    {
                        itemsSettings.write(dos);
                    }
                    dos.flush();
                    // Closing dos also closes fos. The finally block closes fos again, which the
                    // Closeable contract makes a no-op.
                    dos.close();

                    // Shown only after every item was written and the stream closed without an
                    // exception.
                    Sizes sizes = Sizes.getInstance();
                    sizes.display(sizes.createMessage(new Object[] { strings[0] }));
                }
                catch (Throwable e)
                {
                    primary = e;
                    throw e;
                }
                finally
                {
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
                // The failure is logged with the string-table prefix and the stack trace text, and
                // not rethrown, so the owner still becomes visible.
                Log.logger.error(new StringBuilder(strings[2]).append(Log.stackTrace(e)).toString());
            }
            this.owner.setVisible(true);
        }
    }

    /**
     * Filled once by the static initializer below; indices 0 to 6 are read by actionPerformed.
     */
    private static final String[] strings;

    // Builds the string table from its encoded form.
    static
    {
        // Segments are read in sequence: a length char, then that many encoded chars. After the
        // first text ends, a second text with its own starting length and seed is processed, and
        // lastPart ends the loop after it. Slots are prefilled so none stays null.
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\027';
        int seed = 86;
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
            segmentLength = '"';
            position = -1;
            seed = 103;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * XORs each char with seed ^ mask, with mask chosen from seven fixed values by index modulo 7,
     * and interns the result. The loop body runs once before the test, so an empty segment cannot
     * be handled.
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
                    mask = 54;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
}
