package unnamed;

/** The workspace of the main window: its active view (at first one of an empty document) and its processing pipeline. */
public class Workspace {
	private final ProcessingSteps pipeline = new ProcessingSteps();
	private View view = new View(new Document(null));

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
