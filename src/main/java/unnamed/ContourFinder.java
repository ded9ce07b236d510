package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import ranges.Angles;
import ranges.Point3;

/**
 * Finds the contour of a shape in a top-down image of the ground: the pixels where the brightness crosses the mean
 * of a search window round a frame. The image lies centred on the frame's origin along its axes, scale world units
 * a pixel.
 */
public class ContourFinder {
	/** The contour points in the rectangle of half sizes half about frame's origin. */
	public static List<Point3> findInRectangle(BufferedImage image, double scale, LocalFrame frame, double maxDistance,
			Object mask, Angles half, Object hint) {
		return find(image, scale, frame, (x, y) -> Math.abs(x) <= half.x && Math.abs(y) <= half.y);
	}

	/** The contour points within radius of frame's origin and beyond inner. */
	public static List<Point3> findInCircle(BufferedImage image, double scale, LocalFrame frame, double maxDistance,
			Object mask, double radius, double inner) {
		return find(image, scale, frame, (x, y) -> Math.hypot(x, y) <= radius && Math.hypot(x, y) >= inner);
	}

	private interface Window {
		boolean contains(double x, double y);
	}

	private static List<Point3> find(BufferedImage image, double scale, LocalFrame frame, Window window) {
		int w = image.getWidth(), h = image.getHeight();
		double[][] value = new double[h][w];
		double sum = 0;
		int n = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int rgb = image.getRGB(x, y);
				value[y][x] = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3.0;
				if (window.contains((x - w / 2.0) * scale, (h / 2.0 - y) * scale)) {
					sum += value[y][x];
					n++;
				}
			}
		List<Point3> contour = new ArrayList<>();
		if (n == 0)
			return contour;
		double mean = sum / n;
		for (int y = 0; y + 1 < h; y++)
			for (int x = 0; x + 1 < w; x++) {
				double lx = (x - w / 2.0) * scale, ly = (h / 2.0 - y) * scale;
				boolean bright = value[y][x] > mean;
				if (window.contains(lx, ly) && (bright != value[y][x + 1] > mean || bright != value[y + 1][x] > mean))
					contour.add(new Point3(frame.pointOf(lx, ly, 0)));
			}
		return contour;
	}
}
