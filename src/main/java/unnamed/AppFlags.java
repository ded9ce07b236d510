package unnamed;

/**
 * Optional features. One that a licence grants ({@link Feature} of the same name) is on only while a valid licence
 * grants it; each other is on when the system property {@code appflags.<NAME>} is true.
 */
public enum AppFlags {
	MY4D_EXTENDED, PLATINE_DETECTION, D, DebugMode;

	public boolean isEnabled() {
		Feature feature = feature();
		return feature != null ? feature.isEnabled() : Boolean.getBoolean("appflags." + name());
	}

	/** Whether the licence grants the feature to the edition checked last ({@link Feature#isAvailable()}). */
	public boolean isAvailable() {
		Feature feature = feature();
		return feature != null ? feature.isAvailable() : isEnabled();
	}

	private Feature feature() {
		for (Feature feature : Feature.values()) {
			if (feature.name().equals(name())) {
				return feature;
			}
		}
		return null;
	}
}
