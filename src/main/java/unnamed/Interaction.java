package unnamed;

/**
 * A sequence of clicks in the scene view that gives a value once it is done.
 */
public interface Interaction {
	void handle(ClickEvent event);

	/** The number of clicks taken so far. */
	int getCount();

	boolean isDone();

	/** The value that the clicks give; null until done. */
	Object getResult();
}
