package unnamed;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The scan of {@link FileScanFrame}: asks for a folder, collects its entries and processes them on
 * {@link FileScanFrame#executor}, showing the progress (0 to 1000) and the count of entries done, and at the
 * end the count of entries with an image. The frame shows the wait cursor meanwhile.
 */
class FileScanWorker implements Runnable {

    final FileScanFrame owner;
    private final JFrame frame;

    FileScanWorker(FileScanFrame owner, JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void run() {
        show(0, null);
        File dir = owner.chooseDirectory();
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        ArrayList<FileEntry> entries = new ArrayList<>();
        owner.collectFiles(dir, entries);
        int total = entries.size();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        show(100, "0 / " + total);
        List<Future<?>> futures = new ArrayList<>();
        for (FileEntry entry : entries) {
            futures.add(FileScanFrame.executor.submit(entry::process));
        }
        int done = 0;
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                Log.logger.error(Log.stackTrace(e.getCause()));
            } catch (InterruptedException e) {
                Log.logger.debug(Log.stackTrace(e));
                Thread.currentThread().interrupt();
                break;
            }
            done++;
            show(100 + 900 * done / total, done + " / " + total);
        }
        int withImage = 0;
        for (FileEntry entry : entries) {
            if (entry.imageSize != null) {
                withImage++;
            }
        }
        show(1000, withImage + " / " + total);
        frame.setCursor(Cursor.getDefaultCursor());
    }

    private void show(int progress, String status) {
        SwingUtilities.invokeLater(() -> {
            owner.progressBar.setValue(progress);
            if (status != null) {
                owner.statusLabel.setText(status);
            }
        });
    }
}
