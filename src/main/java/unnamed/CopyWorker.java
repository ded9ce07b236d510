package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingWorker;

/**
 * Copies the file of one record into an output folder in the background, under the name the record gives
 * its copy, reporting its progress (0-100) as the "progress" property. When it ends, on the event thread,
 * the record takes the outcome and the done action runs.
 */
public class CopyWorker extends SwingWorker<Void, Void> {
    private static final int BUFFER_SIZE = 1 << 16;
    private static final AtomicInteger running = new AtomicInteger();

    private final CopyOptions options;
    private final Capabilities item;
    private final boolean dryRun;
    private final Path outputFolder;
    private final String filter;
    private Runnable onDone;

    private int copyState = Capabilities.COPY_FAILED;
    private ItemStatus status = ItemStatus.FAILED;
    private String comment = "";

    /**
     * @param progress the bar that shows this copy's progress; set back to 0 here
     * @param dryRun   check everything but write nothing
     * @param filter   a glob pattern the file name must match to be copied; empty: all files
     */
    public CopyWorker(CopyOptions options, Capabilities item, GaugeBar progress, boolean dryRun,
            Path outputFolder, String filter) {
        this.options = options;
        this.item = item;
        this.dryRun = dryRun;
        this.outputFolder = outputFolder;
        this.filter = filter == null ? "" : filter.trim();
        progress.setProgress(0);
        running.incrementAndGet();
    }

    /** The action to run when the copy has ended. */
    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    /** Whether a copy has been made and not ended yet. */
    public static boolean isAnyRunning() {
        return running.get() > 0;
    }

    @Override
    protected Void doInBackground() {
        Path source = item.getSource();
        Path target = outputFolder.resolve(item.getDisplayName());
        try {
            if (item.getStatusCode() != ItemStatus.READY.getCode()) {
                skip(item.getStatus());
            } else if (!filter.isEmpty() && !matches(source)) {
                skip(filter);
            } else if (Files.exists(target) && (!options.isOverwrite() || Files.isSameFile(source, target))) {
                skip(target.toString());
            } else if (dryRun) {
                skip(target.toString());
            } else {
                copy(source, target);
                if (options.isVerify() && Files.size(target) != Files.size(source)) {
                    comment = target + ": " + Files.size(target) + " <> " + Files.size(source);
                } else {
                    copyState = Capabilities.COPY_DONE;
                    status = ItemStatus.COPIED;
                    comment = target.toString();
                }
            }
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            comment = e.toString();
        }
        return null;
    }

    private boolean matches(Path source) {
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + filter);
        return matcher.matches(Paths.get(source.getFileName().toString()));
    }

    private void skip(String reason) {
        copyState = Capabilities.COPY_SKIPPED;
        status = ItemStatus.SKIPPED;
        comment = reason;
    }

    private void copy(Path source, Path target) throws IOException {
        long size = Files.size(source);
        long copied = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = Files.newInputStream(source); OutputStream out = Files.newOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                copied += read;
                setProgress(size == 0 ? 100 : (int) (100 * copied / size));
            }
        }
        setProgress(100);
    }

    @Override
    protected void done() {
        item.setCopyOutcome(copyState, status, comment);
        running.decrementAndGet();
        if (onDone != null) onDone.run();
    }
}
