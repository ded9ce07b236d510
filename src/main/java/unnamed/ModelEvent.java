package unnamed;

/** A change of the application's model, as its listeners are told of it (see {@link ModelListener}). */
public class ModelEvent {
	private final OptionWrapper wrapper;
	/** The event's changes ({@link ModelChange}), each under the key of its kind. */
	private final PropertyMap attributes = new PropertyMap();

	public ModelEvent() {
		this(null);
	}

	/** A change of the condition that the wrapper targets. */
	public ModelEvent(OptionWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public OptionWrapper getWrapper() {
		return wrapper;
	}

	public PropertyMap getAttributes() {
		return attributes;
	}
}
