package app.cache;

/**
 * A holder's claim on a cache entry: while an entry has observers, the image it has read stays in memory.
 *
 * @param <T> the type of the holder
 */
public final class Observer2<T> {

    private final T owner;

    private Observer2(T owner) {
        this.owner = owner;
    }

    /** A new claim for {@code owner}; each call gives a claim of its own. */
    public static <T> Observer2<T> create(T owner) {
        return new Observer2<>(owner);
    }
}
