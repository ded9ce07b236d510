package unnamed;

import java.nio.file.Path;

/**
 * The open project: its file and the data node being edited.
 */
public class Session {
	private static final Session instance = new Session();
	private Path path;
	private Feature2 activeFeature;

	public static Session getInstance() {
		return instance;
	}

	public static Session current() {
		return instance;
	}

	public static Feature2 getActiveFeature() {
		return instance.activeFeature;
	}

	public void setActiveFeature(Feature2 feature) {
		activeFeature = feature;
	}

	public Path getPath() {
		return path;
	}
}
