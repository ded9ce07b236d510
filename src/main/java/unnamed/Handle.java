package unnamed;

/**
 * A handle of a scene element that a marker panel edits; the panel hands it to its {@link ViewListener}.
 */
public class Handle {
}
