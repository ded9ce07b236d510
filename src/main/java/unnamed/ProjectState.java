package unnamed;

/** The state of the session's project: the document that is open in it. */
public class ProjectState {
	private volatile Document current;

	/** The open document; null when none is open. */
	public Document getCurrent() {
		return current;
	}

	public void setCurrent(Document current) {
		this.current = current;
	}
}
