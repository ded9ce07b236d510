package unnamed;

/** The kind of map a map view draws under its items. */
public enum Layer2 {
	/** A plain plan: the items' footprints only. */
	ESON
}
