package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConfigLoader2Test {
	@Test
	void theWildcardSelfTestPrintsOneLineForEachTextAndPair() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			ConfigLoader2.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// 14 patterns, 13 expressions: both tables of pairs with a separator after each row, and 4 lines between
		assertEquals(14 + 1 + 13 * (14 + 1) + 4 + 14 * (13 + 1), printed.toString().split("\n", -1).length - 1);
	}
}
