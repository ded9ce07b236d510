package unnamed;

/** The progress of one import that a command started: its bar ends full, or stops with the failure reported. */
public class ImportProgress {
    private final ImportOptions options;

    public ImportProgress(ImportOptions options) {
        this.options = options;
    }

    public void complete() {
        GaugeBar bar = options.getProgressBar();
        if (bar != null) {
            bar.setIndeterminate(false);
            bar.setProgress(100);
        }
    }

    public void fail(String message) {
        GaugeBar bar = options.getProgressBar();
        if (bar != null) {
            bar.setIndeterminate(false);
            bar.setProgress(0);
        }
        options.getNotifier().fail(message);
    }
}
