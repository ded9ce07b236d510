package unnamed;

/** The sound settings of a record: its title; whether sound plays at all is one switch for the application. */
public class AudioSettings {
	/** Whether sound plays */
	public static boolean enabled = true;

	private final String title;

	public AudioSettings(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
