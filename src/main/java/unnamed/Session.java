package unnamed;

/** The running session: the state of its project. */
public class Session {
	private static final ProjectState PROJECT_STATE = new ProjectState();

	public static ProjectState getProjectState() {
		return PROJECT_STATE;
	}
}
