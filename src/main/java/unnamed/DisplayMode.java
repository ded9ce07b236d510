package unnamed;

/** How a message component shows itself. */
public enum DisplayMode {
	HOVER, LIST
}
