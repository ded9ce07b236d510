package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.apache.commons.io.FilenameUtils;

/**
 * Writes the input file of one row of the scan-rename table into the output folder under the row's output
 * name (keeping the input's extension), reporting its progress (0-100) as the "progress" property. When it
 * ends, on the event thread, a failure is noted on the row and the done action runs.
 */
public class ProcessWorker extends SwingWorker<Void, Void> {
	private static final int BUFFER_SIZE = 1 << 16;

	private final ScanRecord item;
	private final Path outputRoot;
	private Runnable onDone;

	/**
	 * A worker for {@code item}; {@code listener} is told that the row starts again from 0. Without an
	 * output folder the output goes next to the input file.
	 */
	public ProcessWorker(ScanRecord item, PropertyChangeListener listener, Path outputRoot) {
		this.item = item;
		this.outputRoot = outputRoot == null ? item.getInput().getParentFile().toPath() : outputRoot;
		listener.propertyChange(new PropertyChangeEvent(this, "progress", null, 0));
	}

	/** Logs what the run does and where its output goes. */
	public void describe(String text, Path outputPath) {
		Log.logger.info(text);
		Log.logger.info("output folder: " + outputPath.toAbsolutePath());
	}

	/** The action to run when the worker has ended. */
	public void whenDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** The file the row is written to. */
	public Path getTarget() {
		String extension = FilenameUtils.getExtension(item.getInput().getName());
		return outputRoot.resolve(extension.isEmpty() ? item.getOutputName() : item.getOutputName() + "." + extension);
	}

	@Override
	protected Void doInBackground() throws IOException {
		Path source = item.getInput().toPath();
		Path target = getTarget();
		if (Files.exists(target) && Files.isSameFile(source, target)) {
			setProgress(100);
			return null;
		}
		Files.createDirectories(outputRoot);
		long size = Files.size(source);
		long done = 0;
		try (InputStream in = Files.newInputStream(source); OutputStream out = Files.newOutputStream(target)) {
			byte[] buffer = new byte[BUFFER_SIZE];
			int count;
			while (!isCancelled() && (count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
				done += count;
				setProgress(size == 0 ? 100 : (int) (100 * done / size));
			}
		}
		if (size == 0) setProgress(100);
		return null;
	}

	@Override
	protected void done() {
		if (isCancelled()) {
			item.setComment("cancelled");
		} else {
			try {
				get();
				item.setComment(getTarget().getFileName().toString());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				Log.logger.error(Log.stackTrace(e.getCause()));
				item.setStatus(ItemStatus.FAILED.code());
				item.setComment(String.valueOf(e.getCause()));
			}
		}
		if (onDone != null) onDone.run();
	}
}
