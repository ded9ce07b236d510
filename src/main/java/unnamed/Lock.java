package unnamed;

/** A lock of a scene node on another node: label, amount and time range. */
public class Lock {
	private final int id;
	private final String label;
	private final SceneNode node;
	private final double amount;
	private final long startTime;
	private final long endTime;
	/** Whether the node moves only with this lock's consent */
	private boolean locked;

	public Lock(int id, String label, SceneNode node, double amount, long startTime, long endTime) {
		this.id = id;
		this.label = label;
		this.node = node;
		this.amount = amount;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public SceneNode getNode() {
		return node;
	}

	public double getAmount() {
		return amount;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
