package unnamed;

/** The step of the pipe search that a task reports on. */
public enum Stage {
	/** Finding a pipe's pieces in the measured points. */
	DETECT;
}
