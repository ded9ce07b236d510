package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of one task, under a title: it collects the task's status, information and errors,
 * and writes them to the log as one text when closed.
 */
public class MessageDump extends DefaultLogger {
	private final String title;
	private final List<String> lines = new ArrayList<>();
	private String status = "";
	private int errors;

	public MessageDump(String title) {
		this.title = title;
	}

	public synchronized void setStatus(String status) {
		this.status = status;
	}

	@Override
	public synchronized void logInfo(String message) {
		lines.add(String.valueOf(message));
	}

	@Override
	public synchronized void logError(String e) {
		errors++;
		lines.add(e);
	}

	/** Reports a failure with its stack trace. */
	public void reportException(Throwable e) {
		logError(Log.stackTrace(e));
	}

	@Override
	public synchronized void close() {
		String text = title + " " + status + System.lineSeparator() + String.join(System.lineSeparator(), lines);
		if (errors > 0) {
			Log.logger.error(text);
		} else {
			Log.logger.info(text);
		}
	}
}
