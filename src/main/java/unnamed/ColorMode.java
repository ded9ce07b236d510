package unnamed;

/** Whether a view draws in colour or in gray. */
public enum ColorMode {
	COLOR, GRAY
}
