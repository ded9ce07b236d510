package ranges;

/**
 * A corner point of a polygon or a path.
 */
public interface Vertex extends Position {
}
