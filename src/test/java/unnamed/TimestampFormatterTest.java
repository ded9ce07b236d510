/*
 * Checks formatCurrentTime with the year pattern against the current year.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Year;
import org.junit.jupiter.api.Test;

class TimestampFormatterTest {
	@Test
	void formatsTheCurrentTimeWithThePattern() {
		assertEquals(String.valueOf(Year.now().getValue()), TimestampFormatter.formatCurrentTime("yyyy"));
	}
}
