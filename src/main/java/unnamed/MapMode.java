package unnamed;

/** How a site view picks its map: by itself, or as the user sets it. */
public enum MapMode {
	AUTOMATIC, MANUAL;
}
