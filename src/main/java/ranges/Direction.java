package ranges;

/**
 * A direction in space (a vector that carries no location).
 */
public interface Direction extends Position {
}
