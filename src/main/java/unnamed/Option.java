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

	String name();
}
