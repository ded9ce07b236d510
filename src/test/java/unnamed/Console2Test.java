package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class Console2Test {
	@Test
	void aPromptTakesOneLineAndLeavesTheRest() throws IOException {
		InputStream in = new ByteArrayInputStream("yes\r\nnext\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals("yes", Console2.prompt(in, ""));
		Console2.waitForInput(in, "");
		assertEquals(-1, in.read());
		assertNull(Console2.prompt(in, ""));
	}
}
