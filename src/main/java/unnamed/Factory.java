package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named factory offered by a locks window; and the readers of the settings tabs' values. */
public class Factory {
	/** The header label of each column spec ({@code name[:width]}) by its name: the name's translation. */
	public static PropertyMap getColumnValues(String[] specs) {
		PropertyMap labels = new PropertyMap();
		for (String spec : specs) {
			String name = spec.split(":")[0].trim();
			labels.put(name, Messages.get(name));
		}
		return labels;
	}

	/** The width of each column spec ({@code name:width}) that gives one, by its name. */
	public static PropertyMap getIconSizes(String[] specs) {
		PropertyMap widths = new PropertyMap();
		for (String spec : specs) {
			String[] parts = spec.split(":");
			if (parts.length > 1) {
				widths.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
			}
		}
		return widths;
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
