package unnamed;

/** A task of the status area: its title, its message and the part of it done (0 to 1). */
public class EntryProgress {
	private final Sizes area;
	private volatile String title;
	private volatile String message;
	private volatile float progress;
	private volatile boolean started;

	public EntryProgress(Sizes area) {
		this.area = area;
	}

	public void start() {
		started = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProgress(Float progress) {
		this.progress = progress;
	}
}
