package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs external commands.
 */
public class Console2 {

	/**
	 * Runs {@code command} with {@code arguments} in {@code directory}, its output going
	 * to this process's, and waits for it.
	 *
	 * @return its exit code, or -1 when it could not run or the wait was interrupted
	 */
	public static int run(String command, String directory, String... arguments) {
		List<String> line = new ArrayList<>();
		line.add(command);
		line.addAll(Arrays.asList(arguments));
		try {
			Process process = new ProcessBuilder(line).directory(new File(directory)).inheritIO().start();
			return process.waitFor();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
