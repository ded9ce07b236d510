package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The application's notices: a message made from a key and its arguments, then shown (logged and kept). */
public class Sizes {
	private static final Sizes instance = new Sizes();
	private final List<String> shown = new ArrayList<>();

	public static Sizes getInstance() {
		return instance;
	}

	/** The message of the key (the first argument) with the arguments that follow it. */
	public String createMessage(Object[] args) {
		Object[] rest = new Object[Math.max(0, args.length - 1)];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return Messages.format(String.valueOf(args[0]), rest);
	}

	public synchronized void display(String message) {
		shown.add(message);
		Log.logger.info("notice: {}", message);
	}

	/** The messages shown so far, oldest first. */
	public synchronized List<String> getShown() {
		return new ArrayList<>(shown);
	}
}
