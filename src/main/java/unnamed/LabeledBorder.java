package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A border with a label as its title: the label is drawn over the top edge of another border, near its left end.
 */
public class LabeledBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final int OFFSET = 8;

	private final JLabel label;
	private final Border border;
	private final CellRendererPane rendererPane = new CellRendererPane();

	/**
	 * @param label the title
	 * @param owner the component the border is set on
	 * @param border the border drawn around it
	 */
	public LabeledBorder(JLabel label, JComponent owner, Border border) {
		this.label = label;
		this.border = border;
		owner.add(rendererPane);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		rendererPane.paintComponent(g, label, (Container) c, x + OFFSET, y, size.width, size.height, true);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets inner = border.getBorderInsets(c);
		insets.set(Math.max(inner.top, label.getPreferredSize().height), inner.left, inner.bottom, inner.right);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
