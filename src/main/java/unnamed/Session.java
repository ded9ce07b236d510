package unnamed;

import java.nio.file.Path;

/**
 * The open project: its file, the data node being edited and the state of its
 * project.
 */
public class Session {
	private static final Session instance = new Session();
	private static final ProjectState PROJECT_STATE = new ProjectState();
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

	public static ProjectState getProjectState() {
		return PROJECT_STATE;
	}
}
