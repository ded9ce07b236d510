package unnamed;

/** Where an import reports what it does: log lines, status messages and failures. */
public interface ImportLog {

	void error(String text);

	void info(String text);

	/** A status message of the kind {@code level} ({@link Progress#STATUS}). */
	void status(int level, Messages message);

	void exception(Throwable thrown);

	void log(LogLevel level, String text);

	void message(Messages message);
}
