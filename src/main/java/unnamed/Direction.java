package unnamed;

/** Which way a clock runs. */
public enum Direction {
	FORWARD, BACKWARD;
}
