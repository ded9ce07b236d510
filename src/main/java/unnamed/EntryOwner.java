package unnamed;

/** What an entry belongs to, known by a key that a view shows it by. */
public interface EntryOwner {
    Object getKey();
}
