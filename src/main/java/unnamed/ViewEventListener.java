package unnamed;

/** Hears of what a scene view does: a finished step, a loaded image, a changed history. */
public interface ViewEventListener {
	void onViewEvent(ViewEvent event);
}
