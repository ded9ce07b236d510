package unnamed;

import java.nio.file.Path;

/**
 * A data folder that a run works in, with the report of that run.
 */
public class DataDirectory {
    private final Path folder;
    private volatile Progress progress;

    public DataDirectory(Path folder) {
        this.folder = folder;
    }

    public Path getFolder() {
        return folder;
    }

    /** Hands the report of the run working in this folder to it. */
    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    /** The report of the run working in this folder, or null. */
    public Progress getProgress() {
        return progress;
    }
}
