package unnamed;

/** What an image view tells its listener ({@link MessageListener}), as named properties. */
public class EventData {
	private final PropertyMap properties;

	public EventData(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
