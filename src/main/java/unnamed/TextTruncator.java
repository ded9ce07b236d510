package unnamed;

/**
 * Cuts texts in two, or short.
 */
public class TextTruncator {

	/**
	 * Splits {@code text} at a separator.
	 *
	 * @param last whether to split at the last occurrence rather than the first
	 * @return the parts before and after the separator; the text and "" when it holds no separator
	 */
	public static String[] splitAt(String text, String separator, boolean last) {
		int at = last ? text.lastIndexOf(separator) : text.indexOf(separator);
		if (at < 0) {
			return new String[] { text, "" };
		}
		return new String[] { text.substring(0, at), text.substring(at + separator.length()) };
	}

	/** The text cut to {@code max} characters, the last of them an ellipsis when it was longer. */
	public static String truncate(String text, int max) {
		return text.length() <= max ? text : text.substring(0, max - 1) + "\u2026";
	}
}
