package unnamed;

/** One change of a {@link ModelEvent}: the properties of what was added, removed or selected. */
public class ModelChange {
	private final PropertyMap properties = new PropertyMap();

	public PropertyMap getProperties() {
		return properties;
	}
}
