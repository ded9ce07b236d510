package unnamed;

import java.io.File;
import java.util.List;

/**
 * A plug-in that {@link PluginManager} loads: it registers itself with the application and says which
 * files it handles. Its id is its class name unless it names another.
 */
public interface Plugin {

	/** Sets the plug-in up for {@code app}; false when it can't work here. */
	boolean register(App app, PluginManager pluginManager);

	boolean canHandle(File file);

	/** The class loader that loaded the plug-in. */
	void setClassLoader(ClassLoader classLoader);

	/** Adds the plug-in's items for {@code source} to {@code items}. */
	void collect(Object source, List<Item> items);

	Version getInputVersion();

	Version getOutputVersion();

	/** Whether the plug-in works (its libraries and licence are there). */
	boolean isAvailable();

	default String getId() {
		return getClass().getName();
	}

	/** Whether the plug-in may be installed. */
	default boolean isValid() {
		return true;
	}
}
