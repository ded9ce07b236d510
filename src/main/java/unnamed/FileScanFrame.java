/*
 * Shows a small Swing window with one toolbar button, a status label and a progress bar, and holds
 * the helpers a background scan can call. Clicking the button starts a FileScanWorker on a new
 * thread, passing this frame in both arguments. chooseDirectory asks for a folder and collectFiles
 * gathers files from it, while progressBar, statusLabel and the static executor are
 * package-visible to other classes. main shows the frame, then blocks its own thread until the
 * window is closed, and afterwards deletes a marker file in the working directory if one exists.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class FileScanFrame extends JFrame {

    /**
     * Filled once by the static initializer; button and label texts, layout keys, property names
     * and file names are all read from it by fixed index.
     */
    private static final String[] strings;

    /**
     * Package-private, unlike the toolbar fields, so other classes in the package can update
     * progress and status.
     */
    JProgressBar progressBar;
    JLabel statusLabel;
    private JButton actionButton;
    private JToolBar toolBar;

    // Worker pool; runs a single thread because ready is set during class initialization
    static final ExecutorService executor;

    private static boolean ready;

    static {
        // Decodes the string table: two blocks of entries, each entry after the first one
        // prefixed by its length, every char xor-ed with the block key and a 7-step mask
        String[] decoded = new String[14];
        // Index of the next free slot in decoded; slots never reached keep the value set by
        // Arrays.fill.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the block's first entry; each later entry reads its length from the character
        // just before it.
        int partLength = 8;
        int key = 60;
        // Starts at -1 so the increment at the top of the loop lands on index 0 for the first
        // entry and, for later entries, steps past their length character.
        int pos = -1;
        boolean lastBlock = false;
        java.util.Arrays.fill(decoded, "");
        // dataLength is reassigned when the second block is loaded, so the loop keeps going; it
        // ends at the break once the last block is used up.
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                // The mask depends on the position within the entry, for example index 9 gives 9 %
                // 7 = 2, mask 31, and 60 ^ 31 = 35 is xor-ed into that char.
                chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
                    case 0 -> 100;
                    case 1 -> 34;
                    case 2 -> 31;
                    case 3 -> 31;
                    case 4 -> 89;
                    case 5 -> 74;
                    default -> 123;
                }));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // With an 8-char first entry at indices 0 to 7, pos becomes 8, charAt(8) gives the
            // next length, and the next pass moves pos to 9.
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first length and key; lastBlock makes sure
            // there are no more than two blocks.
            data = "";
            dataLength = data.length();
            partLength = 5;
            key = 20;
            pos = -1;
            lastBlock = true;
        }

        strings = decoded;
        ready = true;
        int threads;
        if (ready) {
            threads = 1;
        } else {
            threads = Runtime.getRuntime().availableProcessors();
        }
        executor = Executors.newFixedThreadPool(threads);
    }

    public FileScanFrame() throws HeadlessException {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        JToolBar t = new JToolBar(SwingConstants.HORIZONTAL);
        actionButton = createButton(strings[8], "", (e) -> {
            startWorker();
        });
        t.add(actionButton);
        this.toolBar = t;
        toolBar.setFloatable(false);
        // The string key selects the region in the content pane's layout; the center panel is
        // added the same way.
        getContentPane().add(strings[12], toolBar);

        // A range of 0 to 1000 gives finer steps than a percentage, so a value of 500 shows a
        // half-full bar.
        progressBar = new JProgressBar(0, 1000);
        statusLabel = new JLabel(strings[1]);


        // Keeps each component's natural minimum height while forcing a minimum width of 400.
        int w1 = progressBar.getMinimumSize().height;
        int w2 = statusLabel.getMinimumSize().height;
        progressBar.setMinimumSize(new Dimension(400, w1));
        statusLabel.setMinimumSize(new Dimension(400, w2));

        centerPanel.add(statusLabel);
        centerPanel.add(progressBar);

        getContentPane().add(strings[6], centerPanel);

        progressBar.setValue(0);
        // Sizes the frame to its components; main later replaces this size with 400 by 300.
        pack();
    }

    /**
     * Each click starts another thread outside the executor, so a click during a running scan
     * starts a second worker alongside it.
     */
    private void startWorker() {
        FileScanWorker worker = new FileScanWorker(this, this);
        new Thread(worker).start();
    }

    /**
     * Walks the tree depth-first and appends to the caller's list; listFiles returns null for a
     * path that is not a readable directory, and then nothing is added.
     */
    final void collectFiles(File dir, ArrayList<FileEntry> result) {
        File[] files = dir.listFiles(FileFilters.INPUT_FILTER);
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // directories whose name contains the excluded part are skipped
                    if (!file.getName().contains(strings[2])) {
                        collectFiles(file, result);
                    }
                } else {
                    // Each matching entry that is not a directory becomes one FileEntry wrapping
                    // an EntryCleaner for its path.
                    EntryCleaner task = new EntryCleaner(file.toPath(), null);
                    result.add(new FileEntry(task));
                }
            }
        }
    }

    final File chooseDirectory() {
        FileChooser2 chooser = new FileChooser2();
        chooser.setDialogTitle(strings[11]);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setCurrentDirectory(new File(strings[3]));

        int result = chooser.showDialog(this, strings[9]);
        // Cancelling or closing the dialog, or a dialog error, returns null, so callers must
        // handle a missing directory.
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }


    private JButton createButton(String label, String tip, ActionListener action) {
        JButton button = new JButton(label);
        button.setToolTipText(tip);
        button.addActionListener(action);
        return button;
    }

    public static void main(String[] args) {
        Log.init(strings[13]);

        FileScanFrame frame = new FileScanFrame();
        frame.setTitle(strings[4]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new Dimension(400, 300));
        frame.setVisible(true);

        // If the property is unset, the empty path makes the marker resolve against the process's
        // current directory.
        String workingDir = System.getProperty(strings[0]);
        if (workingDir == null) {
            workingDir = "";
        }
        Path markerFile = Paths.get(workingDir).resolve(strings[7]);

        // DISPOSE_ON_CLOSE makes isVisible false once the window closes, which ends this 500 ms
        // poll; an interrupt is only logged and polling continues.
        while (frame.isVisible()) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        if (!markerFile.toFile().exists()) {
            return;
        }
        Log.logger.info((new StringBuilder(strings[10])).append(markerFile).append(strings[5]).toString());
        // Flushes the log before the short pause and the deletion so the message is written first.
        Log.flush();

        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        try {
            // deleteIfExists does not fail if the file vanished since the check; an IOException is
            // only logged.
            Files.deleteIfExists(markerFile);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
