/*
 * Command-line converter that turns each given file, or every path under a given directory,
 * between an image format's altered and original forms. main sets the log file and prints messages
 * from the strings table. It sends directories to processDirectory and everything else to
 * processFile, then waits for console input and exits. processDirectory walks the tree and hands
 * every path, directories included, to processFile, which skips unknown formats and missing files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@SuppressWarnings("AutoBoxing")
public class FileSorter {

	public static void main(String... args) throws IOException {
		Log.setLogFile(Paths.get(""));
		FileSorter sorter = new FileSorter();
		System.out.printf(strings[0], args.length);
		for (String path : args) {
			System.out.printf(strings[3], path);
			Path p = Paths.get(path);
			if (p.toFile().isDirectory())
				sorter.processDirectory(p);
			else
				sorter.processFile(p);
		}
		System.out.println(strings[6]);
		Console2.awaitInput(System.in, strings[4]);
		System.exit(0);
	}

	void processDirectory(Path path) throws IOException {
		try (Stream<Path> paths = Files.walk(path)) {
			paths.forEach(Strings2.unchecked(this::processFile));
		} catch (UncheckedIOException e) {
			// Unwraps the UncheckedIOException raised during the walk so the caller receives the
			// underlying IOException.
			throw e.getCause();
		}
	}

	void processFile(Path path) throws IOException {
		String name = "" + path;
		File file = path.toFile();
		ImageFormat format = ImageFormat.forFile(name);
		if (format != ImageFormat.UNKNOWN && file.exists()) {
			ImageFormat correctFormat;
			// An altered file is converted back to its original format; any other known format
			// goes to its altered one.
			if (format.isAltered()) {
				System.out.printf(strings[5], name);
				correctFormat = format.original();
			} else {
				System.out.printf(strings[2], name);
				correctFormat = format.altered();
			}
			File target = correctFormat.targetFile(path.toFile(), true);
			ImageUtils.convert(file, target);
			System.out.println(strings[1]);
		} else System.out.printf(strings[7], name);
	}

	private static final String[] strings;

	// two packed literals, each a run of scrambled chunks separated by their lengths
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 35;
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		while (packedLength > 0) {
			pos++;
			// The first chunk's length is the starting value of chunkLength; each later chunk is
			// preceded by one char holding its length. With length 35, chunk one is 0 to 35, char
			// 35 holds the next length, and the pre-increment skips it so the next chunk starts at
			// 36.
			decoded[count++] = unscramble(packed.substring(pos, pos + chunkLength), 21);
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 18;
		pos = -1;
		while (packedLength > 0) {
			pos++;
			decoded[count++] = unscramble(packed.substring(pos, pos + chunkLength), 61);
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * XORs char i with key XOR mask[i % 7]; XOR undoes itself, so the same key and mask both
	 * scramble and unscramble.
	 */
	private static String unscramble(String chunk, int key) {
		int[] mask = {79, 28, 76, 116, 109, 46, 118};
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
