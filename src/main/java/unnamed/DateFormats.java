package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats dates with a pattern. */
public class DateFormats {
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
