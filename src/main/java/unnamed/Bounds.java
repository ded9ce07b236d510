package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import ranges.Vector32;

/** A selection area across x and y of the view space. */
public class Bounds {
	private final Rectangle2D area;

	public Bounds(Rectangle2D area) {
		this.area = area;
	}

	/** Whether the polygon (its outline when open, its inside too when closed) meets the area. */
	public boolean intersectsPolygon(List<Vector32> points, boolean closed) {
		if (points == null || points.isEmpty())
			return false;
		if (closed && points.size() > 2) {
			Path2D path = new Path2D.Double();
			path.moveTo(points.get(0).x, points.get(0).y);
			for (Vector32 p : points.subList(1, points.size()))
				path.lineTo(p.x, p.y);
			path.closePath();
			if (path.intersects(area))
				return true;
		}
		for (int i = 0; i + 1 < points.size(); i++)
			if (intersectsSegment(points.get(i), points.get(i + 1)))
				return true;
		return points.size() == 1 && area.contains(points.get(0).x, points.get(0).y);
	}

	public boolean intersectsSegment(Vector32 a, Vector32 b) {
		return new Line2D.Double(a.x, a.y, b.x, b.y).intersects(area);
	}
}
