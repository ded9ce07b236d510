package unnamed;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holder of a log4j logger for the tools that log through it; output goes where {@link Log} routes it.
 */
public class AppLog {
	public static final Logger logger = LogManager.getLogger(AppLog.class);

	private AppLog() {
	}

	/** The stack trace of a throwable as text. */
	public static String stackTrace(Throwable t) {
		return Log.stackTrace(t);
	}

	/** Sends the log to {@code file} (a folder gets a log file of its own inside). */
	public static void configure(Path file) {
		Log.setLogFile(file);
	}

	/** Sends the log to the file {@code fileName} in {@code dir}. */
	public static void configure(Path dir, String fileName) {
		Log.configure(dir, fileName);
	}
}
