package unnamed;

/** The properties of a prism on its property sheet. */
public enum PrismProperty implements Option {
	HEIGHT, AREA, AREAUV, VOLUME, TOP_VERTEX_TABLE
}
