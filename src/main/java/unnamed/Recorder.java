package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Timer;

/**
 * Records a view to a file: an animated GIF of the view as it is painted, a frame every {@link #FRAME_MILLIS}
 * milliseconds, until it is stopped. Its progress is unknown while it records and 1 once the file is complete.
 */
public class Recorder {
	static final int FRAME_MILLIS = 200;

	private Item source;
	private final ProgressListener progress;
	private final Timer timer = new Timer(FRAME_MILLIS, e -> captureFrame());
	private ImageWriter writer;
	private ImageOutputStream output;
	private int frames;

	public Recorder(Item source, ProgressListener progress) {
		this.source = source;
		this.progress = progress;
	}

	public Item getSource() {
		return source;
	}

	public void setSource(Item source) {
		this.source = source;
	}

	/**
	 * Starts recording to the file; call on the event thread.
	 *
	 * @return whether it started (false when it records already or the file can't be written)
	 */
	public boolean start(Path file) {
		if (writer != null) {
			return false;
		}
		try {
			output = ImageIO.createImageOutputStream(file.toFile());
			if (output == null) {
				return false;
			}
			writer = ImageIO.getImageWritersByFormatName("gif").next();
			writer.setOutput(output);
			writer.prepareWriteSequence(null);
		} catch (IOException e) {
			Log.logger.error("can't record to " + file + ": " + Log.stackTrace(e));
			writer = null;
			return false;
		}
		frames = 0;
		progress.progress(null, null);
		captureFrame();
		timer.start();
		return true;
	}

	private void captureFrame() {
		if (writer == null) {
			return;
		}
		BufferedImage frame = new BufferedImage(Math.max(1, source.getWidth()), Math.max(1, source.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = frame.createGraphics();
		source.paint(g);
		g.dispose();
		try {
			writer.writeToSequence(new IIOImage(frame, null, null), null);
			frames++;
		} catch (IOException e) {
			Log.logger.error("frame not recorded: " + Log.stackTrace(e));
		}
	}

	/**
	 * Stops recording and completes the file; call on the event thread.
	 *
	 * @return whether it was recording and the file is complete
	 */
	public boolean stop() {
		timer.stop();
		if (writer == null) {
			return false;
		}
		try {
			writer.endWriteSequence();
			output.close();
			progress.progress(1.0, frames + " frames");
			return true;
		} catch (IOException e) {
			Log.logger.error("recording not completed: " + Log.stackTrace(e));
			closeOutput();
			return false;
		} finally {
			writer.dispose();
			writer = null;
		}
	}

	private void closeOutput() {
		try {
			output.close();
		} catch (IOException ignored) {
			// already closed or unusable
		}
	}
}
