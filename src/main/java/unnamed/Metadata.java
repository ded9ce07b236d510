package unnamed;

import java.util.LinkedHashMap;

/**
 * Named values written into the header of an indexed tree ({@link TreeWriter}).
 */
public class Metadata extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/** Adds the entries of {@code text} as {@link #encode()} writes them ("name=value" separated by ';'). */
	public void load(String text) {
		for (String entry : text.split(";")) {
			if (!entry.isEmpty()) {
				int equals = entry.indexOf('=');
				put(equals < 0 ? entry : entry.substring(0, equals), equals < 0 ? "" : entry.substring(equals + 1));
			}
		}
	}

	/** Adds the entry {@code name} with no value. */
	public void add(String name) {
		put(name, "");
	}

	public String encode() {
		StringBuilder text = new StringBuilder();
		forEach((name, value) -> text.append(text.length() > 0 ? ";" : "").append(name).append('=').append(value));
		return text.toString();
	}

	/** Takes the entries of {@code source} in place of the held ones. */
	public void setSource(Metadata source) {
		clear();
		putAll(source);
	}

	/** The entries as text, as {@link #encode()} writes them. */
	public String getSource() {
		return encode();
	}

	public String getText() {
		return encode();
	}
}
