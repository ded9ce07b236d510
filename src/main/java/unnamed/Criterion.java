package unnamed;

import java.util.Locale;
import java.util.Map;

/** One condition of a search filter: the value under a name compared with a text. */
public class Criterion {
	private final String name;
	private final Comparison comparison;
	private final String value;
	private final MatchMode matchMode;

	public Criterion(String name, Comparison comparison, String value, MatchMode matchMode) {
		this.name = name;
		this.comparison = comparison == null ? Comparison.CONTAINS : comparison;
		this.value = value;
		this.matchMode = matchMode == null ? MatchMode.IGNORE_CASE : matchMode;
	}

	/** The comparison named by the text, in any case; CONTAINS when the text names none. */
	public static Comparison parseComparison(String text) {
		try {
			return Comparison.valueOf(text.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return Comparison.CONTAINS;
		}
	}

	/** The match mode named by the text, in any case; IGNORE_CASE when the text names none. */
	public static MatchMode parseMatchMode(String text) {
		try {
			return MatchMode.valueOf(text.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return MatchMode.IGNORE_CASE;
		}
	}

	/** Whether the row's value under this criterion's name meets it; a row without that value does not. */
	public boolean matches(Map<?, ?> row) {
		Object found = row.get(name);
		if (found == null) {
			return false;
		}
		String text = found.toString();
		String wanted = value;
		if (matchMode == MatchMode.IGNORE_CASE) {
			text = text.toLowerCase(Locale.ROOT);
			wanted = wanted.toLowerCase(Locale.ROOT);
		}
		return comparison.test(text, wanted);
	}
}
