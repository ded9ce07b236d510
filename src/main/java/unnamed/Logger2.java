/*
 * Sends each import report to the shared log4j logger: errors and stack traces at error, text and
 * status at info, messages at warn.
 */
package unnamed;

/** Reports an import to the program's log. */
public class Logger2 implements ImportLog {

	@Override
	public void error(String text) {
		Log.logger.error(text);
	}

	@Override
	public void info(String text) {
		Log.logger.info(text);
	}

	@Override
	public void status(int level, Messages message) {
		Log.logger.info(message);
	}

	@Override
	public void exception(Throwable thrown) {
		Log.logger.error(Log.stackTrace(thrown));
	}

	@Override
	public void log(LogLevel level, String text) {
		// The enum's names match log4j level names, so valueOf finds the same level.
		Log.logger.log(org.apache.logging.log4j.Level.valueOf(level.name()), text);
	}

	@Override
	public void message(Messages message) {
		Log.logger.warn(message);
	}
}
