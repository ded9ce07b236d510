package unnamed;

/** What an item of a property panel runs when it is used; null runs nothing. */
public class Handler {
	final Runnable action;

	public Handler(Runnable action) {
		this.action = action;
	}
}
