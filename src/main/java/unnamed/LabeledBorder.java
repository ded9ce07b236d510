package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/** A border that shows a component (usually a label) on its top edge, like a titled border. */
public class LabeledBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;
	private static final int OFFSET = 5;
	private final JComponent label;
	private final Border border;
	private final CellRendererPane renderer = new CellRendererPane();

	public LabeledBorder(JComponent label, JPanel panel, Border border) {
		this.label = label;
		this.border = border;
		panel.add(renderer);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		renderer.paintComponent(g, label, (java.awt.Container) c, x + OFFSET, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		return new Insets(Math.max(insets.top, label.getPreferredSize().height), insets.left, insets.bottom, insets.right);
	}
}
