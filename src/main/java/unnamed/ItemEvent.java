package unnamed;

/** Asks a plug-in's entry for its items on a property panel. */
public class ItemEvent extends Event {
	private static final long serialVersionUID = 1L;

	final transient PluginEntry entry;

	public ItemEvent(PluginEntry entry) {
		super(entry);
		this.entry = entry;
	}
}
