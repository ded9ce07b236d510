package unnamed;

/**
 * Hands out successive numbers, from a first one on.
 */
public class ProgressCounter {
    private int next;

    public ProgressCounter() {
        this(0);
    }

    public ProgressCounter(int first) {
        this.next = first;
    }

    /** The number that comes next. */
    public int getValue() {
        return next;
    }

    public void setValue(int value) {
        next = value;
    }

    /** The next number. */
    public int next() {
        return next++;
    }
}
