package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import ranges.Vector32;

/**
 * Paints the 2D handles of scene elements over a view.
 */
public class Painter {
	/** A square of size pixels at the vertex, filled and outlined in the scheme's colour or selected's. */
	public static void drawVertex(Vector32 vertex, int size, Validator view, Graphics2D g, int scheme, Color selected,
			boolean fill, boolean outline, Composite composite) {
		Point2D p = view.project(vertex);
		if (p == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(composite);
		int x = (int) Math.round(p.getX()) - size / 2;
		int y = (int) Math.round(p.getY()) - size / 2;
		if (fill) {
			g2.setColor(Validator.colorFor(VertexState.UNSELECTED, "", scheme, null, view));
			g2.fillRect(x, y, size, size);
		}
		if (outline) {
			g2.setColor(selected);
			g2.drawRect(x, y, size, size);
		}
		g2.dispose();
	}

	/** The line from a to b, width world units wide at the view's scale (at least one pixel). */
	public static void drawLine(Vector32 a, Vector32 b, double width, Color color, Validator view, Graphics2D g) {
		Point2D p = view.project(a);
		Point2D q = view.project(b);
		if (p == null || q == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new BasicStroke((float) Math.max(1, width * view.getScale())));
		g2.draw(new Line2D.Double(p, q));
		g2.dispose();
	}

	/** A ring round the vertex; label is drawn beside it when given. */
	public static void drawHighlight(Vector32 vertex, String label, Stroke stroke, Color color, Validator view,
			Graphics2D g) {
		Point2D p = view.project(vertex);
		if (p == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(stroke);
		g2.drawOval((int) p.getX() - 8, (int) p.getY() - 8, 16, 16);
		if (label != null)
			g2.drawString(label, (int) p.getX() + 10, (int) p.getY());
		g2.dispose();
	}
}
