package unnamed;

/** What a property panel shows: an object with a title and property values. */
public interface Target {

	/** The target of no object: no title and no properties. */
	Target ROOT = new Target() {
		@Override
		public String getTitle() {
			return "";
		}

		@Override
		public Object getProperty(PropertyId id) {
			return null;
		}
	};

	String getTitle();

	/** The value of the property {@code id}; null when the object has none. */
	Object getProperty(PropertyId id);

	/** The value of the object for {@code option}: its property's value for a property, else null. */
	default Object resolve(Option option) {
		return option instanceof PropertyId ? getProperty((PropertyId) option) : null;
	}
}
