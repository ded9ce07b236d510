package unnamed;

/** Reads options given as text. */
public class PropertyParser {
	/**
	 * The options of text: {@code key=value} pairs split by {@code ;} or line ends (a key alone has the empty value);
	 * null for null text.
	 */
	public static PropertyMap parse(String text) {
		if (text == null)
			return null;
		PropertyMap map = new PropertyMap();
		for (String part : text.split("[;\\r\\n]+")) {
			if (part.isBlank())
				continue;
			int at = part.indexOf('=');
			map.put((at < 0 ? part : part.substring(0, at)).trim(), at < 0 ? "" : part.substring(at + 1).trim());
		}
		return map;
	}
}
