package unnamed;

/** The state of an item that a task reports; the reports name none that a window uses. */
public enum ItemState {
}
