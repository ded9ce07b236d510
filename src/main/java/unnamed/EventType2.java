package unnamed;

/**
 * What the pointer did.
 */
public enum EventType2 {
	MOUSE_CLICK
}
