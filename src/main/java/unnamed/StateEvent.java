package unnamed;

/** A search filter's state: its properties (the criteria), none when cleared. */
public class StateEvent {
	private final PropertyMap properties;

	public StateEvent(PropertyMap properties) {
		this.properties = properties;
	}

	/** The state the event carries: its properties, null when cleared. */
	public PropertyMap getState() {
		return properties;
	}

	/** The first criteria group among the properties; null when there is none (no filter). */
	public CriteriaGroup getCriteria() {
		if (properties != null) {
			for (Object value : properties.values()) {
				if (value instanceof CriteriaGroup group) {
					return group;
				}
			}
		}
		return null;
	}
}
