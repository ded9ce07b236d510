package unnamed;

/** A change of the application's model, as its listeners are told of it (see {@link ModelListener}). */
public class ModelEvent {
	private final OptionWrapper wrapper;
	private final ChangeKind type;
	private final boolean silent;
	/** The event's changes ({@link ModelChange}), each under the key of its kind. */
	private final PropertyMap attributes = new PropertyMap();

	public ModelEvent() {
		this(null);
	}

	/** A change of the condition that the wrapper targets. */
	public ModelEvent(OptionWrapper wrapper) {
		this.wrapper = wrapper;
		this.type = ChangeKind.UNDEFINED;
		this.silent = false;
	}

	/** A change of the data tree of that kind; a silent one asks for no redraw. */
	public ModelEvent(ChangeKind type, boolean silent) {
		this.wrapper = null;
		this.type = type;
		this.silent = silent;
	}

	public OptionWrapper getWrapper() {
		return wrapper;
	}

	public ChangeKind getType() {
		return type;
	}

	public boolean isSilent() {
		return silent;
	}

	public PropertyMap getAttributes() {
		return attributes;
	}
}
