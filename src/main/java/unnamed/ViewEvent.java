package unnamed;

/** Something a scene view did. */
public class ViewEvent {
	/** What the view did. */
	public enum Type {
		/** A step of the view ended. */
		EVT_TYPE_FINISHED,
		/** The view's image was loaded. */
		EVT_TYPE_IMAGE_OK,
		/** The documents the view can go back or forward to changed. */
		EVT_TYPE_HISTORY_CHANGE
	}

	private final Type type;

	public ViewEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
