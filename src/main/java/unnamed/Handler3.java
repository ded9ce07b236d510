package unnamed;

/** What handles the value of a bone that a {@link ValueEvent} carries. */
public interface Handler3 {
}
