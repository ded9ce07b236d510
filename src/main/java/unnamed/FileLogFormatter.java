package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Log-file lines of an {@link Analyzer} run: time, level and message.
 */
public class FileLogFormatter extends Formatter {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
            .withZone(ZoneId.systemDefault());

    /** The run whose log this formats. */
    private final Analyzer owner;

    public FileLogFormatter(Analyzer owner) {
        this.owner = owner;
    }

    @Override
    public String format(LogRecord record) {
        return TIME.format(Instant.ofEpochMilli(record.getMillis())) + " " + record.getLevel().getName() + " "
                + formatMessage(record) + System.lineSeparator();
    }
}
