package unnamed;

/**
 * The outcome of a run: how many files were converted and how many failed.
 */
public class RunStatus {
    private int successes;
    private int failures;

    public RunStatus() {
        this(0, 0);
    }

    public RunStatus(int successes, int failures) {
        this.successes = successes;
        this.failures = failures;
    }

    /** Whether nothing failed. */
    public boolean isSuccessful() {
        return failures == 0;
    }

    public void addSuccess() {
        successes++;
    }

    public void addFailure() {
        failures++;
    }

    public void addFailures(int count) {
        failures += count;
    }

    @Override
    public String toString() {
        return successes + " converted, " + failures + " failed";
    }
}
