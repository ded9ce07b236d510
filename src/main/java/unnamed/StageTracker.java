package unnamed;

/** The record of a pipe search of one request: its step, state, result item and size, or its failure. */
public class StageTracker extends TaskRecord {
	private double length;
	private int count;
	private String message;

	public StageTracker(SliceRecord record) {
		super(record);
	}

	/** Posts the step's state of the request's search, with its item and message. */
	public static void report(SliceRecord record, Stage stage, TaskState state, DataItem item, String message) {
		StageTracker tracker = new StageTracker(record);
		tracker.setStage(stage);
		tracker.setState(state);
		tracker.setItem(item);
		tracker.message = message;
		Dispatcher.post(new StageTask(tracker));
	}

	/** The length of the pipe found. */
	public void setLength(double length) {
		this.length = length;
	}

	public double getLength() {
		return length;
	}

	/** The number of straight pieces of the pipe found. */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setItem(DataItem item) {
		setSource(item);
	}

	public String getMessage() {
		return message;
	}
}
