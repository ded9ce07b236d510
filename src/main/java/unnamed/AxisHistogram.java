package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Counts of values in bins of one width from an origin; values outside the bins are not counted. */
public class AxisHistogram {
	private final int[] counts;
	private final double width;
	private final double origin;

	public AxisHistogram(int bins, double width, double origin) {
		this.counts = new int[Math.max(bins, 0)];
		this.width = width;
		this.origin = origin;
	}

	public void add(double value) {
		int bin = (int) Math.floor((value - origin) / width);
		if (bin >= 0 && bin < counts.length)
			counts[bin]++;
	}

	public int size() {
		return counts.length;
	}

	public int count(int bin) {
		return counts[bin];
	}

	public int maxCount() {
		int max = 0;
		for (int c : counts)
			max = Math.max(max, c);
		return max;
	}

	/** Writes the first bins as a PNG bar chart, one pixel column a bin, height pixels for the count height. */
	public void save(int bins, int height, String path) {
		int w = Math.max(1, Math.min(bins, counts.length));
		BufferedImage image = new BufferedImage(w, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w && x < counts.length; x++)
			for (int y = 0; y < Math.min(counts[x], height); y++)
				image.setRGB(x, height - 1 - y, Color.WHITE.getRGB());
		try {
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			ImageIO.write(image, "png", new File(path));
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
		}
	}
}
