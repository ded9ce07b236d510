package unnamed;

/** What a long search reports to: its log, and whether it is still wanted. */
public class Reporter {
	public ItemStore log = new ItemStore();
	/** Whether the search runs; set false to stop it. */
	public volatile boolean active = true;

	public boolean isCancelled() {
		return !active;
	}
}
