package unnamed;

/**
 * The licence of one feature in a licence environment: how many more uses it allows.
 */
public class LicenseEntry {
    private final String feature;
    private int limit;

    public LicenseEntry(String feature, int limit) {
        this.feature = feature;
        this.limit = limit;
    }

    /** The uses left. */
    public int getLimit() {
        return limit;
    }

    /** Takes {@code count} uses; false (and nothing taken) when fewer are left. */
    public synchronized boolean consume(int count) {
        if (count > limit) return false;
        limit -= count;
        return true;
    }
}
