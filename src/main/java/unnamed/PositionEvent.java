package unnamed;

/** A change of a position, with its data as properties. */
public class PositionEvent {
	private final PropertyMap properties = new PropertyMap();

	public void put(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
