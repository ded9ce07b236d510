package unnamed;

import java.util.Calendar;

/** Conversions of dates. */
public class DateUtil {
	private DateUtil() {
	}

	/** A calendar at the time, in milliseconds. */
	public static Calendar fromMillis(long millis) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(millis);
		return at;
	}
}
