package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A group of a property panel: a title and its entries, laid out in a column or, with
 * {@code columns} above 1, in that many columns. A group bound to a flag shows its entries
 * only while the flag is set, and its title button sets it.
 */
public class PropertyGroup implements Node {
	final Messages title;
	final int columns;
	final LayoutBuilder layout;
	final List<Node> nodes;
	private AtomicBoolean expanded;

	public PropertyGroup(Messages title, int columns, LayoutBuilder layout, Node... nodes) {
		this.title = title;
		this.columns = columns;
		this.layout = layout;
		this.nodes = new ArrayList<>(Arrays.asList(nodes));
	}

	public PropertyGroup(Messages title, int columns, Node... nodes) {
		this(title, columns, null, nodes);
	}

	public PropertyGroup(Messages title, Node... nodes) {
		this(title, 0, null, nodes);
	}

	public PropertyGroup(Messages title, List<Node> nodes) {
		this(title, 0, null, nodes.toArray(new Node[0]));
	}

	/** Shows the entries only while {@code flag} is set; returns this group. */
	public PropertyGroup bindTo(AtomicBoolean flag) {
		this.expanded = flag;
		return this;
	}

	@Override
	public void appendLines(List<String> lines, int depth) {
		int inner = depth;
		if (title != null) {
			lines.add("  ".repeat(depth) + title + (expanded != null && !expanded.get() ? " (+)" : ""));
			inner++;
		}
		for (Node node : nodes) {
			node.appendLines(lines, inner);
		}
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel content = layout != null ? new JPanel(layout.build())
				: columns > 1 ? new JPanel(new GridLayout(0, columns)) : new JPanel();
		if (layout == null && columns <= 1) {
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		}
		for (Node node : nodes) {
			content.add(node.createComponent());
		}
		if (title != null) {
			JToggleButton header = new JToggleButton(title.toString(), expanded == null || expanded.get());
			header.addActionListener(event -> {
				if (expanded != null) {
					expanded.set(header.isSelected());
				}
				content.setVisible(header.isSelected());
				panel.revalidate();
			});
			content.setVisible(header.isSelected());
			panel.add(header);
		}
		panel.add(content);
		return panel;
	}
}
