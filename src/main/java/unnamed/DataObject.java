package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ranges.Matrix;

/**
 * A group of the data tree: it holds child nodes and data items.
 */
public class DataObject implements Feature2, Layer3 {

	private String name;
	private LengthUnit unit = LengthUnit.METRE;
	private Color color = Color.GRAY;
	private final List<Feature2> children = new ArrayList<>();
	private final List<DataItem> items = new ArrayList<>();
	private final Placement placement = new Placement();

	public DataObject() {
	}

	public DataObject(String name) {
		this.name = name;
	}

	@Override
	public Placement getPlacement() {
		return placement;
	}

	/** Adds a child node. */
	public void addChild(Feature2 child) {
		children.add(child);
	}

	/** The data items of {@code node} (none unless it is a group). */
	public static List<DataItem> childrenOf(Feature2 node) {
		if (node instanceof DataObject group) {
			return group.items;
		}
		return new ArrayList<>();
	}

	@Override
	public String getName() {
		return name;
	}

	/** The text that lists show for this group: its name. */
	public String getLabel() {
		return name;
	}

	/** The colour that lists mark this group with. */
	public Color getColor() {
		return color;
	}

	/** The unit of this group's coordinates. */
	public LengthUnit getUnit() {
		return unit;
	}

	/** Runs {@code action} on each child node. */
	public void forEachChild(Consumer<? super Feature2> action) {
		children.forEach(action);
	}

	/** Runs {@code action} on each node under this group, depth first. */
	public void forEachDescendant(Consumer<? super Feature2> action) {
		for (Feature2 child : children) {
			action.accept(child);
			if (child instanceof DataObject group) {
				group.forEachDescendant(action);
			}
		}
	}

	/**
	 * The prefix of the names inside {@code node}: its cleaned name, or "" when names
	 * get no prefix.
	 */
	public String namePrefix(Feature2 node, boolean prefixNames) {
		return prefixNames && node != null ? Strings2.clean(node.getName()) : "";
	}

	@Override
	public void appendLines(List<String> lines, int depth, Feature2 root, ArrayList<Color> colors, Matrix matrix) {
		for (Feature2 child : children) {
			child.appendLines(lines, depth + 1, root, colors, matrix);
		}
	}

	@Override
	public void appendLines(List<String> lines, int depth, Feature2 root, Matrix matrix, String unit, boolean prefixNames) {
		for (Feature2 child : children) {
			child.appendLines(lines, depth + 1, root, matrix, unit, prefixNames);
		}
	}
}
