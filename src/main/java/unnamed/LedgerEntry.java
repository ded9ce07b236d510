package unnamed;

import java.util.Calendar;

/** A dated entry of a ledger: its text and the time it starts and ends. */
public class LedgerEntry {
	private String text = "";
	private final Calendar startCalendar = Calendar.getInstance();
	private final Calendar endCalendar = Calendar.getInstance();

	public String getName() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Calendar getStartCalendar() {
		return startCalendar;
	}

	public Calendar getEndCalendar() {
		return endCalendar;
	}
}
