package unnamed;

/** The workspace of the main window: its active view (at first one of an empty document) and its processing pipeline. */
public class Workspace {
	private final ProcessingSteps pipeline = new ProcessingSteps();
	private View view = new View(new Document(null));

	/** The workspace of the running application. */
	public static Workspace current() {
		return App2.getInstance().getWorkspace();
	}

	/** The folder that the workspace keeps its data in. */
	public String getDirectory() {
		return Defaults.getInstance().getDataPath().toString();
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ProcessingSteps getPipeline() {
		return pipeline;
	}
}
