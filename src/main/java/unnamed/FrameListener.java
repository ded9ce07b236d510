package unnamed;

/** Follows a background task of a window: each update carries the task's state. */
public interface FrameListener {
	void onTaskUpdate(StateEvent event);
}
