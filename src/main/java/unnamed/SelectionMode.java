package unnamed;

/**
 * How an element's parts are picked in the scene; the styles take it as part of an appearance's key.
 */
public enum SelectionMode {
}
