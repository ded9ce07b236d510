package unnamed;

import java.util.prefs.Preferences;

/** The user's registry of commands that start programs, kept in the platform's preference store. */
public final class CommandRegistry {

	private CommandRegistry() {
	}

	private static Preferences node(String key) {
		return Preferences.userNodeForPackage(CommandRegistry.class).node(key);
	}

	/** The value {@code name} under {@code key}; null when there is none. */
	public static String query(String key, String name) {
		return node(key).get(name, null);
	}

	/** Registers {@code value} as {@code name} under {@code key}. */
	public static void write(String key, String name, String value) {
		node(key).put(name, value);
	}
}
