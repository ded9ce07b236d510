package unnamed;

/** Optional features; each is on when the system property {@code appflags.<NAME>} is true. */
public enum AppFlags {
	MY4D_EXTENDED, PLATINE_DETECTION, D, DebugMode;

	public boolean isEnabled() {
		return Boolean.getBoolean("appflags." + name());
	}
}
