package unnamed;

/** A list or grid whose cells a {@link CellRenderer} draws. */
public interface ListOwner {
}
