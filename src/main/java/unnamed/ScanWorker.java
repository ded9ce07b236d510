/*
 * Runs the batch tool's chosen action over a list of entries on a fixed thread pool, one task per
 * entry, and reports each finished entry on the Swing event thread by updating the current file
 * label, the progress bar and a log line. run reads the action's value and limit from the window
 * once, before any task starts. It then disables the run button, waits on every task and
 * re-enables the button. Each task locks on its image path, keeps a copy of the image as its
 * original variant before the first change, and writes the result back as PNG.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * The work of the batch tool ({@link MainWindow}): does the chosen action to the image ({@link ImageFlag#IMAGE})
 * of each entry, on the chosen number of threads, showing the entry at work, the progress and a log line per
 * entry. Before the tool first changes an image it keeps it as its {@link ImageVariant#ORIG} variant, which
 * {@link ActionType#REINIT} puts back.
 */
class ScanWorker implements Runnable {
	private final MainWindow window;
	private final int threads;
	private final ActionType type;
	private final List<FileEntry> items;

	ScanWorker(MainWindow window, int threads, ActionType type, List<FileEntry> items) {
		this.window = window;
		this.threads = threads;
		this.type = type;
		this.items = items;
	}

	@Override
	public void run() {
		// Only ADJUST reads the value field; a text that isn't a number throws here, before the
		// button is disabled or any task starts.
		float value = type == ActionType.ADJUST ? Float.parseFloat(window.valueField.getText()) : 0;
		int max = (Integer) window.maxSpinner.getValue();
		AtomicInteger done = new AtomicInteger();
		SwingUtilities.invokeLater(() -> MainWindow.runButton.setEnabled(false));
		// Math.max keeps a zero or negative thread count from reaching newFixedThreadPool, which
		// rejects it.
		ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, threads));
		List<Future<?>> tasks = new ArrayList<>();
		for (FileEntry item : items) {
			tasks.add(pool.submit(() -> {
				String line = process(item.source, value, max);
				// count is the order of completion, not the item's position; e.g. with 8 items the
				// third to finish sets the bar to 3 * 100 / 8 = 37.
				int count = done.incrementAndGet();
				SwingUtilities.invokeLater(() -> {
					MainWindow.currentFileLabel.setText(item.source.getName());
					MainWindow.progressBar.setValue(count * 100 / items.size());
					window.logArea.append(line + "\n");
				});
			}));
		}
		// Waiting on each future logs any exception a task threw; the button is enabled again only
		// after all tasks are done.
		for (Future<?> task : tasks) {
			try {
				task.get();
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		pool.shutdown();
		SwingUtilities.invokeLater(() -> MainWindow.runButton.setEnabled(true));
	}

	/** Does the action to the entry's image, one entry of a folder at a time; the log line of the entry. */
	private String process(EntryCleaner entry, float value, int max) {
		Layer4 layer = entry.getLayer();
		Path image = layer == null ? null : layer.pathOf(ImageFlag.IMAGE);
		if (image == null || !Files.exists(image)) {
			return entry.getName() + ": no image";
		}
		// The interned path string is one lock object per file, so tasks of entries that share an
		// image file don't read and write it at the same time.
		synchronized (image.toAbsolutePath().toString().intern()) {
			return process(entry, layer, image, value, max);
		}
	}

	private String process(EntryCleaner entry, Layer4 layer, Path image, float value, int max) {
		try {
			Path original = layer.variantPath(ImageFlag.IMAGE, null, ImageVariant.ORIG);
			// REINIT copies the kept original back over the image; when there is none, the image
			// is left unchanged.
			if (type == ActionType.REINIT) {
				if (!Files.exists(original)) {
					return entry.getName() + ": unchanged";
				}
				Files.copy(original, image, StandardCopyOption.REPLACE_EXISTING);
				return entry.getName() + ": " + type;
			}
			BufferedImage read = ImageUtils.readImage(image);
			if (read == null) {
				return entry.getName() + ": image not readable";
			}
			// The copy is made only once, so later runs keep the first original rather than an
			// already changed image.
			if (!Files.exists(original)) {
				Files.copy(image, original);
			}
			ImageUtils.writeImage(apply(read, value, max), image.toFile(), ImageFormat.PNG);
			return entry.getName() + ": " + type;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return entry.getName() + ": " + e.getMessage();
		}
	}

	private BufferedImage apply(BufferedImage image, float value, int max) {
		switch (type) {
		case ADJUST:
			return ImageUtils.adjust(image, value);
		case CORRECT:
			BufferedImage corrected = ImageUtils.copyImage(image);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int argb = image.getRGB(x, y);
					// Each channel is capped at max and alpha is kept; e.g. with max 200 a red of
					// 230 becomes 200, while a max of 255 or more leaves the pixel as it is.
					int r = Math.min(max, (argb >> 16) & 0xFF);
					int g = Math.min(max, (argb >> 8) & 0xFF);
					int b = Math.min(max, argb & 0xFF);
					corrected.setRGB(x, y, (argb & 0xFF000000) | r << 16 | g << 8 | b);
				}
			}
			return corrected;
		default:
			// Rotates 90 degrees clockwise: pixel (x, y) goes to (height - 1 - y, x), so width and
			// height swap; TYPE_CUSTOM can't be used to create an image, so ARGB is used instead.
			BufferedImage rotated = new BufferedImage(image.getHeight(), image.getWidth(),
					image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					rotated.setRGB(image.getHeight() - 1 - y, x, image.getRGB(x, y));
				}
			}
			return rotated;
		}
	}
}
