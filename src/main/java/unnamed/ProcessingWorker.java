package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

/**
 * Checks in the background that the files of the records still waiting for their copy can be read (with the
 * verify option, by reading each through), reporting its progress (0-100) as the "progress" property. When
 * it ends, on the event thread, the records whose file can't be read are marked missing and the done action
 * runs. The scan-rename rows of the table ({@link ScanRecord}) are checked too, for their input file.
 */
public class ProcessingWorker extends SwingWorker<Void, Void> {
    private static final int BUFFER_SIZE = 1 << 16;

    private final CopyOptions options;
    private final List<Capabilities> records = new ArrayList<>();
    private final Map<Capabilities, String> unreadable = new LinkedHashMap<>();
    private final List<ScanRecord> items = new ArrayList<>();
    private final List<ScanRecord> unreadableItems = new ArrayList<>();
    private Runnable onDone;

    public ProcessingWorker(CopyOptions options, FileTableModel table, GaugeBar progressBar) {
        this.options = options;
        for (int i = 0; i < table.size(); i++) {
            Capabilities record = table.getRecord(i);
            if (record == null) {
                items.add(table.getItem(i));
            } else if (record.getCopyState() == Capabilities.NOT_HANDLED
                    && record.getStatusCode() != ItemStatus.EXCLUDED.getCode()) {
                records.add(record);
            }
        }
        progressBar.setProgress(0);
    }

    /** The action to run when the check has ended. */
    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    /** Same as {@link #setOnDone(Runnable)}. */
    public void whenDone(Runnable onDone) {
        setOnDone(onDone);
    }

    @Override
    protected Void doInBackground() {
        for (int i = 0; i < records.size(); i++) {
            Capabilities record = records.get(i);
            Path source = record.getSource();
            if (!Files.isRegularFile(source) || !Files.isReadable(source)) {
                unreadable.put(record, source.toString());
            } else if (options.isVerify()) {
                try (InputStream in = Files.newInputStream(source)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while (in.read(buffer) >= 0) {
                        // read through
                    }
                } catch (IOException e) {
                    unreadable.put(record, e.toString());
                }
            }
            setProgress(100 * (i + 1) / (records.size() + items.size()));
        }
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getInput().isFile() || !items.get(i).getInput().canRead()) unreadableItems.add(items.get(i));
            setProgress(100 * (records.size() + i + 1) / (records.size() + items.size()));
        }
        return null;
    }

    @Override
    protected void done() {
        for (Map.Entry<Capabilities, String> entry : unreadable.entrySet()) {
            entry.getKey().markMissing(entry.getValue());
        }
        for (ScanRecord item : unreadableItems) {
            item.setStatus(ItemStatus.MISSING.code());
            item.setComment("not a readable file");
        }
        if (onDone != null) onDone.run();
    }
}
