package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * A task that the user runs on a file: its options (a path and a text input), the problems that keep it from
 * running, and its execution.
 */
public abstract class BaseTask {
    protected String input;
    private Path path;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getInput() {
        return input;
    }

    /** Takes {@code input} as the task's text; true when it was taken. */
    public boolean processInput(String input) {
        this.input = input;
        return true;
    }

    /** Reports that {@code option} changed from {@code previous}. */
    protected void fireOptionChanged(Option option, Object previous) {
        Log.logger.debug("{} changed from {}", option.name(), previous);
    }

    /** Whether the task lacks what it needs to start: no path is given. */
    protected boolean isNotReady() {
        return path == null;
    }

    protected boolean pathExists() {
        return path != null && Files.exists(path);
    }

    /** Runs the task; true when it did its work. */
    protected abstract boolean execute();

    /** Puts the problems that keep the task from running into its input. */
    protected abstract void collectProblems();

    public abstract String getName();

    protected abstract String getTitle();

    protected abstract String getDescription();

    public abstract Stream<Option> getOptionStream();
}
