package unnamed;

/**
 * Hands out successive numbers, from a first one on.
 */
public class ProgressCounter {
    private int next;

    public ProgressCounter(int first) {
        this.next = first;
    }

    /** The next number. */
    public int next() {
        return next++;
    }
}
