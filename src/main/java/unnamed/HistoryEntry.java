package unnamed;

import java.util.Date;
import java.util.List;

/** A saved state in a history: its label, when it was saved and its content lines. */
public class HistoryEntry {
	private final String label;
	private final Date date;
	private final List<String> content;

	public HistoryEntry(String label, Date date, List<String> content) {
		this.label = label;
		this.date = date;
		this.content = content;
	}

	public Date getDate() {
		return date;
	}

	public List<String> getContent() {
		return content;
	}

	@Override
	public String toString() {
		return label;
	}
}
