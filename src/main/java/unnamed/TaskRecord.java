package unnamed;

import java.util.List;

/** What a task of the pipe search reports: its step and state, the item it works on and where on it. */
public class TaskRecord {
	private final Object source;
	private Stage stage;
	private TaskState state;
	private DataItem item;
	private List<String> label;
	private int index;

	/** A record of a task started by source (the request it works for). */
	public TaskRecord(Object source) {
		this.source = source;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	public Stage getStage() {
		return stage;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	public TaskState getState() {
		return state;
	}

	/** The item the task works on. */
	public void setSource(DataItem item) {
		this.item = item;
	}

	public DataItem getItem() {
		return item;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	/** The index of the item's point the task goes on from. */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
