package unnamed;

/** The layer that a map view draws. */
public enum Layer2 {
	ESON;
}
