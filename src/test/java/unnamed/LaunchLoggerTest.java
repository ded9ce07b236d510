package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchLoggerTest {
	@Test
	void aLaunchStartsTheTargetLogOnce(@TempDir Path dir) throws Exception {
		String[] launch = {dir.resolve("tool.exe").toString(), dir.resolve("launch.log").toString()};
		LaunchLogger.logLaunch(launch);
		assertEquals(List.of(""), Files.readAllLines(dir.resolve("launch.log")));
		// an existing log gets no second first row
		LaunchLogger.logLaunch(launch);
		assertEquals(List.of(""), Files.readAllLines(dir.resolve("launch.log")));

		// a target in a missing folder: nothing is written, and the launch goes on
		LaunchLogger.logLaunch(new String[] {launch[0], dir.resolve("missing").resolve("launch.log").toString()});
		assertFalse(Files.exists(dir.resolve("missing")));
	}
}
