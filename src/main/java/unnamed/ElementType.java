package unnamed;

/** The kind of part of a shape that is selected. */
public enum ElementType {
	VERTEX, EDGE, FACE
}
