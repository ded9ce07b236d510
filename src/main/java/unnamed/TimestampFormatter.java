package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * the TimestampFormatter enables to format the system time in different ways according to the initial parameter pattern
 * Documentation about the pattern is available in the class SimpleDateFormat
 *
 */
public abstract class TimestampFormatter {
    /**
     * Format currentTime according to pattern
     * @param pattern SimpleDateFormat pattern
     * @return formatted current time
     */
    public static String formatCurrentTime(String pattern){
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }
}
