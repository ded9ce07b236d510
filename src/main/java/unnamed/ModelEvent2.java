package unnamed;

import java.util.EventObject;

/** An event of a controller's model, with its data as properties. */
public class ModelEvent2 extends EventObject {
	private static final long serialVersionUID = 1L;
	private final PropertyMap properties;

	public ModelEvent2(Object source, PropertyMap properties) {
		super(source);
		this.properties = properties == null ? new PropertyMap() : properties;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
