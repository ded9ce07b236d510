package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Console lines of an {@link Analyzer} run: the message alone, ended by the given line end.
 */
public class LineFormatter extends Formatter {
    /** The run whose log this formats. */
    private final Analyzer owner;
    private final String lineEnd;

    public LineFormatter(Analyzer owner, String lineEnd) {
        this.owner = owner;
        this.lineEnd = lineEnd;
    }

    @Override
    public String format(LogRecord record) {
        return formatMessage(record) + lineEnd;
    }
}
