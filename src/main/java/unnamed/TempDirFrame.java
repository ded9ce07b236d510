/*
 * Builds the same kind of window as the scan frame, with a button, a status label and a progress
 * bar, but its button starts a ProcessingTask on a new thread, passing the frame in both
 * arguments. The static executor has one thread per available processor, and chooseDirectory opens
 * in a folder taken from a system property. progressBar and statusLabel are package-visible, so
 * other classes can report progress through them. main shows the frame, waits on its own thread
 * until the window closes, then deletes a marker file in the working directory if it is present.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

public class TempDirFrame extends JFrame {

    // Worker pool with one thread per available processor
    static final ExecutorService executor;
    private static final FileFilter fileFilter;

    /**
     * Built by the static initializer; every index used below reads a UI text, layout key,
     * property name or file name from it.
     */
    private static final String[] strings;
    JProgressBar progressBar;
    JLabel statusLabel;
    private JButton actionButton;
    private JToolBar toolBar;

    static {
        // Decodes the string table: two blocks of entries, each entry after the first one
        // prefixed by its length, every char xor-ed with the block key and a 7-step mask
        String[] decoded = new String[13];
        java.util.Arrays.fill(decoded, "");
        // Next free slot in decoded; slots never filled keep the value set by Arrays.fill.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 17;
        int key = 80;
        // Starts at -1 so the increment at the top of the loop reaches index 0 first and later
        // skips each length character.
        int pos = -1;
        boolean lastBlock = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                // Position picks the mask, for example index 8 gives 8 % 7 = 1, mask 40, and 80 ^
                // 40 = 120 is xor-ed into that char.
                chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
                    case 0 -> 95;
                    case 1 -> 40;
                    case 2 -> 7;
                    case 3 -> 38;
                    case 4 -> 13;
                    case 5 -> 106;
                    default -> 97;
                }));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // A 17-char first entry covers indices 0 to 16; pos becomes 17, whose char is the next
            // entry's length.
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Loads the second and last block with a new first length and key; lastBlock stops any
            // further switch.
            data = "";
            dataLength = data.length();
            partLength = 7;
            key = 109;
            pos = -1;
            lastBlock = true;
        }

        strings = decoded;
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        fileFilter = new CaseSensitiveSuffixFilter();
    }

    public TempDirFrame() throws HeadlessException {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

        JToolBar t = new JToolBar(SwingConstants.HORIZONTAL);
        actionButton = createButton(strings[6], "", (e) -> {
            startWorker();
        });

        t.add(actionButton);
        this.toolBar = t;
        toolBar.setFloatable(false);
        // The string key picks the region in the content pane's layout.
        getContentPane().add(strings[4], toolBar);

        // A range of 0 to 1000, so for example 250 fills a quarter of the bar.
        progressBar = new JProgressBar(0, 1000);
        statusLabel = new JLabel(strings[3]);


        // Keeps the natural heights while requiring a width of at least 400.
        int w1 = progressBar.getMinimumSize().height;
        int w2 = statusLabel.getMinimumSize().height;
        progressBar.setMinimumSize(new Dimension(400, w1));
        statusLabel.setMinimumSize(new Dimension(400, w2));

        centerPanel.add(statusLabel);
        centerPanel.add(progressBar);

        getContentPane().add(strings[2], centerPanel);

        progressBar.setValue(0);
        pack();
    }

    private void startWorker() {
        // Every click starts a fresh task on its own thread, so repeated clicks can run tasks
        // concurrently.
        ProcessingTask worker = new ProcessingTask(this, this);
        new Thread(worker).start();
    }

    final File chooseDirectory() {
        FileChooser2 chooser = new FileChooser2();
        chooser.setDialogTitle(strings[12]);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // The dialog opens in the directory named by a system property read at the moment it is
        // shown.
        chooser.setCurrentDirectory(new File(System.getProperty(strings[5])));

        int result = chooser.showDialog(this, strings[11]);
        // Returns null when the user cancels or the dialog fails.
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }


    private JButton createButton(String label, String tip, ActionListener action) {
        JButton button = new JButton(label);
        button.setToolTipText(tip);
        button.addActionListener(action);
        return button;
    }

    public static void main(String[] args) {
        Log.init(strings[10]);
        TempDirFrame frame = new TempDirFrame();

        frame.setTitle(strings[1]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(new Dimension(400, 300));
        frame.setVisible(true);

        // With no property value, the marker path stays relative to the process's current
        // directory.
        String workingDir = System.getProperty(strings[8]);
        if (workingDir == null) {
            workingDir = "";
        }
        Path markerFile = Paths.get(workingDir).resolve(strings[9]);

        // Closing the window disposes it, making isVisible false and ending this 500 ms poll;
        // interrupts are logged and the poll goes on.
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
        Log.logger.info((new StringBuilder(strings[7])).append(markerFile).append(strings[0]).toString());
        // Flushes the message to the log before the pause and the deletion.
        Log.flush();

        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        try {
            // IO failures during deletion are only logged, and a file already gone is not an
            // error.
            Files.deleteIfExists(markerFile);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
