package unnamed;

/**
 * Times a piece of work from the moment it is made.
 */
public class Stopwatch {

	private final long start = System.currentTimeMillis();

	/** Logs {@code message} with the time taken when it took longer than {@code limitMillis}. */
	public void logIfSlower(String message, long limitMillis) {
		long elapsed = System.currentTimeMillis() - start;
		if (elapsed > limitMillis) {
			Log.logger.debug(message + Log.formatDuration(elapsed));
		}
	}

	/** The milliseconds since the watch was made. */
	public long elapsed() {
		return System.currentTimeMillis() - start;
	}
}
