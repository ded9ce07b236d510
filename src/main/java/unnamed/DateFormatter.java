package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Date texts.
 */
public class DateFormatter {

	/** The program's date format (year-month-day). */
	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/** The time since {@code startMillis} as hours, minutes and seconds ("1:02:03"). */
	public static String formatClock(long startMillis) {
		long seconds = Math.max(0, System.currentTimeMillis() - startMillis) / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The time since {@code startMillis} as readable text ({@link Log#formatDuration}). */
	public static String formatElapsed(long startMillis) {
		return Log.formatDuration(System.currentTimeMillis() - startMillis);
	}

	/** The current local date and time to the second, in ISO form. */
	public static String timestamp() {
		return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}

	/** The time since {@code startMillis} (a {@link System#currentTimeMillis()} value) in seconds, as {@code 1.234 s}. */
	public static String elapsed(long startMillis) {
		return String.format(java.util.Locale.ROOT, "%.3f s", (System.currentTimeMillis() - startMillis) / 1000.0);
	}

	/** Today's date in ISO form. */
	public static String currentDate() {
		return java.time.LocalDate.now().toString();
	}
}
