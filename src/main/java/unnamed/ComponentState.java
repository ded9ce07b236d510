package unnamed;

/** The life-cycle state of an application. */
public enum ComponentState {
    CREATED,
    PREPARED,
    INITIALIZED,
    CLOSED;

    public boolean is(ComponentState state) {
        return this == state;
    }
}
