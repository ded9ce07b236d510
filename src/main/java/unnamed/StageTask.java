package unnamed;

/** A task of the pipe search as the dispatcher hands it on: its record. */
public class StageTask {
	private final TaskRecord record;

	public StageTask(TaskRecord record) {
		this.record = record;
	}

	public TaskRecord getRecord() {
		return record;
	}
}
