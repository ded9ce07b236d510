package unnamed;

/** Counts the items that a search met. */
public class StateCounter {
	private int count;

	public void reset(int count) {
		this.count = count;
	}

	public void increment() {
		count++;
	}
}
