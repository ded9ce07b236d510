package unnamed;

/** Hears of what happens in an image view ({@link ImageCache}). */
public interface MessageListener {
	void onEvent(EventData event);
}
