package unnamed;

/** An item of a report record, with its sound settings. */
public class Item3 {
	private final AudioSettings settings;

	public Item3(AudioSettings settings) {
		this.settings = settings;
	}

	public AudioSettings getSettings() {
		return settings;
	}
}
