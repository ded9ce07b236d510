package ranges;

/**
 * A fixed location in space (a point, as opposed to a direction).
 */
public interface Anchored extends Position {
}
