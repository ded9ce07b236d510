package unnamed;

/**
 * A property key of a model object (the keys of its property sheet).
 */
public interface Option {
}
