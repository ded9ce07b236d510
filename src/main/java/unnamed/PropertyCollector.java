package unnamed;

import cadex.ModelData_PropertyTable;

/**
 * Collects the properties of a CAD element's table into a {@link PropertyBag}.
 */
public class PropertyCollector implements ModelData_PropertyTable.VoidVisitor {
	private final int depth;
	private final PropertyBag bag = new PropertyBag();

	public PropertyCollector(int depth) {
		this.depth = depth;
	}

	@Override
	public void Visit(String name, Object value) {
		Log.logger.debug(" ".repeat(2 * depth) + name + " = " + value);
		bag.put(name, value);
	}

	public PropertyBag result() {
		return bag;
	}
}
