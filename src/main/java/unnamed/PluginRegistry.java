package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.function.Consumer;

/** The plug-ins' entries of the property panels, found through {@link ServiceLoader}. */
public class PluginRegistry {
	private static PluginRegistry instance;

	private final List<PluginEntry> entries = new ArrayList<>();

	PluginRegistry(Iterable<PluginEntry> entries) {
		entries.forEach(this.entries::add);
	}

	public static synchronized PluginRegistry instance() {
		if (instance == null) {
			instance = new PluginRegistry(ServiceLoader.load(PluginEntry.class));
		}
		return instance;
	}

	/** Whether any plug-in has an entry. */
	public boolean isAvailable() {
		return !entries.isEmpty();
	}

	public int count() {
		return entries.size();
	}

	/** Hands each entry's event to {@code action}; whether there was any. */
	public boolean dispatch(Consumer<Event> action, Target target) {
		for (PluginEntry entry : entries) {
			action.accept(new ItemEvent(entry));
		}
		return !entries.isEmpty();
	}

	/** The entry of {@code event} when it applies to {@code target}; else null. */
	public static PluginEntry find(ItemEvent event, Target target) {
		return event.entry.accepts(target) ? event.entry : null;
	}

	/** Whether a value the target gives for an option lets its item be shown: set, and not false. */
	public static boolean isAllowed(Object value) {
		return value != null && !Boolean.FALSE.equals(value);
	}
}
