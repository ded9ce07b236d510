package unnamed;

import java.text.MessageFormat;

/**
 * A message: a text key with its arguments, resolved through {@link Translator} when shown. The static methods
 * look a key up at once and fill in the arguments with {@link MessageFormat}; a key without a text comes back as
 * it is.
 */
public class Messages {
	/** The message without text. */
	public static final Messages EMPTY = new Messages((String) null);
	public static final Messages DEFAULT = EMPTY;
	public static final Messages GROUP = EMPTY;
	public static final Messages TOOLBAR = EMPTY;
	public static final Messages bundle = EMPTY;
	public static final Messages current = EMPTY;
	public static final Messages defaults = EMPTY;
	public static final Messages instance = EMPTY;

	private final String key;
	private final Object[] args;

	/**
	 * @param key  the text key; {@code null} for a message whose text is its arguments as they are
	 * @param args the values for the placeholders of the text (other messages are shown resolved)
	 */
	public Messages(String key, Object... args) {
		this.key = key;
		this.args = args != null ? args.clone() : new Object[0];
	}

	/** The text of {@code key} with {@code args} filled in. */
	public static String get(String key, Object... args) {
		String text = Translator.translate(key);
		if (text == null || args == null || args.length == 0) {
			return text;
		}
		try {
			return new MessageFormat(text, Translator.getLocale()).format(args);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String getMessage(String key, Object... args) {
		return get(key, args);
	}

	public static String format(String key, Object... args) {
		return get(key, args);
	}

	public static String translate(String key, Object... args) {
		return get(key, args);
	}

	@Override
	public String toString() {
		if (key == null) {
			StringBuilder text = new StringBuilder();
			for (Object arg : args) {
				text.append(arg);
			}
			return text.toString();
		}
		String text = get(key, args);
		return text != null ? text : "";
	}
}
