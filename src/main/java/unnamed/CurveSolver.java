package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import model.SolverMode;
import ranges.Angles;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * The settings of fitting an element's outline, and the fits of quads to their measured corners and to texture
 * images.
 */
public class CurveSolver {
	public boolean closed, open, centered, enabled;
	public int dimensions, count;
	public SolverMode mode = SolverMode.STANDARD;
	public double weight, stiffness, rotation;
	private double scaleX = 1, scaleY = 1, offsetX, offsetY;

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Makes the four corners a first by second rectangle centred at origin, in the plane square to normal, its first
	 * side along the one from the first corner to the second.
	 */
	public static void adjustCorners(Vector3 direction, Vector32 origin, Vector3 normal, List<Point3> corners,
			double first, double second) {
		Vector3 n = new Vector3(normal);
		n.normalize();
		Vector3 u = new Vector3(corners.get(1));
		u.sub(new Vector3(corners.get(0)));
		u.scaleAdd(-u.dot(n), n, u);
		if (u.length() == 0)
			u = new Vector3(direction);
		u.normalize();
		Vector3 v = new Vector3();
		v.cross(n, u);
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		for (int i = 0; i < 4; i++) {
			Vector32 p = new Vector32(origin);
			p.scaleAdd(signs[i][0] * first / 2, u, p);
			p.scaleAdd(signs[i][1] * second / 2, v, p);
			corners.get(i).set(p);
		}
	}

	/**
	 * Moves nodes so that their centre lies on the centre of the bright part of the image near it. The image lies
	 * centred on target's origin along its axes, scale world units a pixel; outer is the half size of the window
	 * searched round the shape's centre and inner, when given, that of the middle left out. The move is at most
	 * maxMove. False when the window holds no bright pixel.
	 */
	public static boolean fitImage(BufferedImage image, double scale, LocalFrame target, double maxMove,
			LocalFrame shape, List<Point3> nodes, double width, double height, Angles outer, Angles inner) {
		Vector32 centre = target.toLocal(shape.getOrigin());
		double cx = image.getWidth() / 2.0 + centre.x / scale;
		double cy = image.getHeight() / 2.0 - centre.y / scale;
		double mean = 0;
		int n = 0;
		double[] sums = new double[3];
		for (int pass = 0; pass < 2; pass++) {
			for (int y = (int) (cy - outer.y / scale); y <= cy + outer.y / scale; y++) {
				for (int x = (int) (cx - outer.x / scale); x <= cx + outer.x / scale; x++) {
					if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
						continue;
					if (inner != null && Math.abs(x - cx) < inner.x / scale && Math.abs(y - cy) < inner.y / scale)
						continue;
					int rgb = image.getRGB(x, y);
					double value = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3.0;
					if (pass == 0) {
						mean += value;
						n++;
					} else if (value > mean) {
						sums[0] += x;
						sums[1] += y;
						sums[2]++;
					}
				}
			}
			if (n == 0)
				return false;
			if (pass == 0)
				mean /= n;
		}
		if (sums[2] == 0)
			return false;
		Vector3 move = target.vectorOf((sums[0] / sums[2] - cx) * scale, -(sums[1] / sums[2] - cy) * scale, 0);
		if (move.length() > maxMove)
			move.scale(maxMove / move.length());
		for (Point3 node : nodes)
			node.add(new Point3(move));
		shape.setOrigin(addTo(shape.getOrigin(), move));
		return true;
	}

	private static Vector32 addTo(Vector32 point, Vector3 move) {
		Vector32 moved = new Vector32(point);
		moved.add(move);
		return moved;
	}
}
