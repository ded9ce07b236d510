package unnamed;

/**
 * What a plug-in adds to the property panels: the item of one option, or of every action with
 * {@link Option#ALL_ACTIONS}. Plug-ins name their subclasses (with a public constructor without
 * arguments) in {@code META-INF/services/unnamed.PluginEntry}.
 */
public abstract class PluginEntry {
	final Option option;

	protected PluginEntry(Option option) {
		this.option = option;
	}

	/** Whether the entry adds its item to the panel of {@code target}; every target by default. */
	public boolean accepts(Target target) {
		return true;
	}
}
