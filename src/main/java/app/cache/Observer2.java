package app.cache;

/**
 * A holder's claim on a cache entry: while an entry has observers, the image it has read stays in memory.
 *
 * @param <T> the type of the holder
 */
public final class Observer2<T> {

    private final Object owner;

    private Observer2(Object owner) {
        this.owner = owner;
    }

    /** A new claim for {@code owner}; each call gives a claim of its own. */
    public static <T> Observer2<T> create(T owner) {
        return new Observer2<>(owner);
    }

    /** A new claim held by {@code holder} on entries of type {@code T}. */
    public static <T> Observer2<T> of(Object holder) {
        return new Observer2<>(holder);
    }
}
