package unnamed;

/**
 * A catalog of a project's data, which settings can be resolved for.
 */
public class Catalog {
}
