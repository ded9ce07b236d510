package unnamed;

/**
 * A property key of a model object (the keys of its property sheet).
 */
public interface Option {
	/** The options of the CAD import. */
	enum ImportOption implements Option {
		PULL_UP_ONLY_CHILD
	}

	Option PULL_UP_ONLY_CHILD = ImportOption.PULL_UP_ONLY_CHILD;

	/** A plug-in entry's option for the items of all the actions. */
	Option ALL_ACTIONS = () -> "ALL_ACTIONS";

	String name();

	/** The text of the key's item: its name's message. */
	default Messages label() {
		return new Messages(name());
	}

	/** This key when it is of the type; null otherwise. */
	default <T> T getKey(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** What describes this key: the key itself. */
	default Option getDescriptor() {
		return this;
	}

	/** The settings of the key's values; null for a key without a unit. */
	default PipeSettings getSettings() {
		return null;
	}
}
