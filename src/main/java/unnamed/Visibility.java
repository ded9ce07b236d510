package unnamed;

/** How an option of a task is offered. */
public enum Visibility {
    ENABLED, READ_ONLY
}
