package unnamed;

import org.apache.logging.log4j.Level;

/**
 * How serious a message of a report is.
 */
public enum Severity {
    INFO(Level.INFO),
    ERROR(Level.ERROR);

    private final Level level;

    Severity(Level level) {
        this.level = level;
    }

    /** The level of the messages of this severity (the log's number: lower is more serious). */
    public int getLevel() {
        return level.intLevel();
    }
}
