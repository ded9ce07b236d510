package unnamed;

/**
 * A kind of handle that a scene element shows for editing: its points.
 */
public enum HandleType {
	VERTEX
}
