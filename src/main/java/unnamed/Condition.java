package unnamed;

/** What a filter panel ({@link AbstractFilterPanel}) shows: a group of the data tree or a wrapper of one. */
public interface Condition {
}
