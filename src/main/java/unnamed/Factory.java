package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named factory offered by a locks window; and the readers of the settings tabs' values. */
public class Factory {
	/** The comma-separated entries of {@code text}, trimmed, without empty ones. */
	public static List<String> parse(String text) {
		List<String> entries = new ArrayList<>();
		for (String entry : text.split(",")) {
			if (!entry.trim().isEmpty()) {
				entries.add(entry.trim());
			}
		}
		return entries;
	}

	/** Whether {@code text} says true (ignoring case). */
	public static Boolean parseFlag(String text) {
		return Boolean.valueOf(text == null ? null : text.trim());
	}
}
