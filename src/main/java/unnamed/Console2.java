package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs external commands and waits for console input.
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
		return start(new ProcessBuilder(line).directory(new File(directory)).inheritIO(), null);
	}

	/**
	 * Runs the command line {@code commandLine} (the program, then its arguments) in {@code directory} and waits
	 * for it, its output and errors going to {@code output}.
	 *
	 * @return its exit code, or -1 when it could not run or the wait was interrupted
	 */
	public static int run(Writer output, File directory, String... commandLine) {
		return start(new ProcessBuilder(commandLine).directory(directory).redirectErrorStream(true), output);
	}

	private static int start(ProcessBuilder builder, Writer output) {
		try {
			Process process = builder.start();
			if (output != null) {
				try (Reader in = new InputStreamReader(process.getInputStream(), Charset.defaultCharset())) {
					in.transferTo(output);
				}
			}
			return process.waitFor();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/**
	 * Shows {@code message} on the console and waits until a line is entered on {@code in}
	 * (or its input ends). Reads no further than the end of that line.
	 *
	 * @return the line entered, without its end; null when the input ended before any character
	 */
	public static String prompt(InputStream in, String message) {
		System.out.print(message);
		System.out.flush();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int c;
			while ((c = in.read()) >= 0 && c != '\n') {
				line.write(c);
			}
			if (c < 0 && line.size() == 0) {
				return null;
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		String text = line.toString(Charset.defaultCharset());
		return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
	}

	/**
	 * The next line entered on {@code in}.
	 *
	 * @throws EOFException when its input ended
	 */
	public static String readLine(InputStream in) throws EOFException {
		String line = prompt(in, "");
		if (line == null) {
			throw new EOFException();
		}
		return line;
	}

	/**
	 * Asks {@code question} on {@code out} and reads the answer from {@code in}: a line that starts with "y" or
	 * "n" (case ignored) says yes or no; an empty line or the end of the input gives {@code preset}; another
	 * answer is asked again.
	 */
	public static boolean confirm(String question, boolean preset, PrintStream out, InputStream in) {
		while (true) {
			out.print(question + (preset ? " [Y/n] " : " [y/N] "));
			out.flush();
			String answer = prompt(in, "");
			if (answer == null || answer.isBlank()) {
				return preset;
			}
			char first = Character.toLowerCase(answer.trim().charAt(0));
			if (first == 'y' || first == 'n') {
				return first == 'y';
			}
		}
	}

	/** Shows {@code message} and waits for the Enter key (see {@link #prompt(InputStream, String)}). */
	public static void waitForInput(InputStream in, String message) {
		prompt(in, message);
	}

	/** Shows {@code message} and waits for the Enter key (see {@link #prompt(InputStream, String)}). */
	public static void print(InputStream in, String message) {
		prompt(in, message);
	}

	/** Shows {@code message} and waits for the Enter key (see {@link #prompt(InputStream, String)}). */
	public static void awaitInput(InputStream in, String message) {
		prompt(in, message);
	}
}
