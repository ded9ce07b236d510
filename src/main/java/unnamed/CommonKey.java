package unnamed;

/**
 * The property keys that every scene element has: the coordinates of its centre.
 */
public enum CommonKey implements Option {
	CENTER_X, CENTER_Y, CENTER_Z
}
