package unnamed;

/** The application's notices: a message made from a key and its arguments, then shown (logged). */
public class Sizes {
	private static final Sizes instance = new Sizes();

	public static Sizes getInstance() {
		return instance;
	}

	/** The message of the key (the first argument) with the arguments that follow it. */
	public String createMessage(Object[] args) {
		Object[] rest = new Object[Math.max(0, args.length - 1)];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return Messages.format(String.valueOf(args[0]), rest);
	}

	public void display(String message) {
		Log.logger.info("notice: {}", message);
	}
}
