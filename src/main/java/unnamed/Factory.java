package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named factory offered by a locks window; and the readers of the settings tabs' values. */
public class Factory {
	/** The header label of each column spec ({@code name[:width]}) by its name ({@link ConfigParser#getLabels}). */
	public static PropertyMap getColumnValues(String[] specs) {
		return ConfigParser.getLabels(specs);
	}

	/** The width of each column spec ({@code name:width}) that gives one, by its name ({@link ConfigParser#getWidths}). */
	public static PropertyMap getIconSizes(String[] specs) {
		return ConfigParser.getWidths(specs);
	}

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
