package unnamed;

/** The properties that every outline shape shows. */
public enum CommonProperty implements Option {
	AREA, COMPONENTS, NUM_POINTS, VERTEX_TABLE
}
