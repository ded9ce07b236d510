package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Draws an archive entry in a tree cell of the given size, with its title and icon. */
public class EntryCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	public EntryCellRenderer(List<String> iconColumns, String iconName, int width, int rowHeight) {
		setPreferredSize(new Dimension(width, rowHeight));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof Entry entry) {
			setText(entry.getTitle());
			setIcon(entry.getIcon());
		}
		return this;
	}
}
