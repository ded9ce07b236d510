/*
 * Writes a diagnostic report through Log: it attaches a log file in the directory of the service
 * that catalogSource finds, then logs build data, memory figures, JVM properties, environment and
 * product details in labelled sections. Every label, property key and pattern comes from
 * stringTable, which the static initializer fills before any method runs. readProcessOutput runs
 * an external command that writes a temporary file, then pulls marked blocks out of that file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class EnvironmentReporter {
	private EnvironmentReporter() {
	}

	/**
	 * Lines before the try run unguarded, so a failure in find, getDirectory or the BuildInfo
	 * calls reaches the caller. Anything thrown inside the try is logged and the method still
	 * returns logFile.
	 */
	public static Path writeReport(CatalogSource catalogSource, AppContext appContext, ProductInfo productInfo,
			Level logLevel) {
		// This is the return value if Log.attach throws before it replaces logFile.
		Path logFile = DataDirectories.rootDir;
		FileService service = catalogSource.find(appContext.getRootName(), productInfo);
		Path moduleDir = service.getDirectory();
		String version = BuildInfo.getVersionText();
		// The flags array is only tested for null further down, when choosing whether to log the
		// closing marker line.
		int[] flags = ConfigLoader.loadFlags();
		String releaseDate = BuildInfo.getBuildTime();
		String codeName = BuildInfo.getPrefix();
		try {
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(stringTable[48]);
			String timestamp = formatter.format(date).replace("", "").replace("", "");

			// open the report log
			logFile = Log.attach(moduleDir.resolve(stringTable[37]), logLevel);
			Log.logger.info(stringTable[0]);
			Log.logger.info(stringTable[45] + timestamp);
			Log.logger.info(stringTable[97] + version + stringTable[83] + releaseDate);
			Log.logger.info(stringTable[35] + codeName);
			Log.logger.info(stringTable[31]);
			Log.logger.info(stringTable[43]);

			// memory
			long total = MemoryUtil.getTotalPhysicalMemory();
			Log.logger.info(stringTable[82] + MemoryUtil.formatMemory(total) + stringTable[76]);
			long free = MemoryUtil.getFreePhysicalMemory();
			Log.logger.info(stringTable[25] + MemoryUtil.formatMemory(free) + stringTable[89]);
			// The Runtime figures are divided by 1024 * 1024 to give whole MiB, so a maxMemory of
			// 536870912 logs as 512. Long.MAX_VALUE means the JVM has no heap limit, and a table
			// label is logged in its place.
			Log.logger.info(stringTable[11] + stringTable[49] + (Runtime.getRuntime().freeMemory() / (1024L * 1024L))
					+ stringTable[13]
					+ (Runtime.getRuntime().maxMemory() == Long.MAX_VALUE ? stringTable[5]
							: Runtime.getRuntime().maxMemory() / (1024L * 1024L))
					+ stringTable[29] + (Runtime.getRuntime().totalMemory() / (1024L * 1024L)));

			Log.logger.info(stringTable[90]);
			Log.logger.info(stringTable[44]);
			// System.getProperty returns null for a key that is not set, and string concatenation
			// then logs the text "null". System.getenv below behaves the same way.
			Log.logger.info(stringTable[1] + System.getProperty(stringTable[75]));
			Log.logger.info(stringTable[77] + System.getProperty(stringTable[79]));
			Log.logger.info(stringTable[32] + System.getProperty(stringTable[85]));
			Log.logger.info(stringTable[27] + System.getProperty(stringTable[80]));
			Log.logger.info(stringTable[30] + System.getProperty(stringTable[59]));
			Log.logger.info(stringTable[88] + System.getProperty(stringTable[57]));
			Log.logger.info(stringTable[39] + System.getProperty(stringTable[22]));
			Log.logger.info(stringTable[34] + System.getProperty(stringTable[26]));
			Log.logger.info(stringTable[56] + System.getProperty(stringTable[16]));
			Log.logger.info(stringTable[95] + System.getProperty(stringTable[65]));
			Log.logger.info(stringTable[36] + System.getenv(stringTable[10]));
			Log.logger.info(stringTable[92] + appContext.getRootName());
			Log.logger.info(stringTable[90]);

			Log.logger.info(stringTable[19]);
			Log.logger.info(stringTable[70] + System.getProperty(stringTable[81]));

			Log.logger.info(stringTable[67] + System.getProperty(stringTable[93]));
			Log.logger.info(stringTable[23] + System.getProperty(stringTable[72]));
			Log.logger.info(stringTable[14] + System.getProperty(stringTable[54]));
			Log.logger.info(stringTable[62] + System.getProperty(stringTable[53]));
			Log.logger.info(stringTable[47] + System.getProperty(stringTable[8]));
			Log.logger.info(stringTable[51] + System.getProperty(stringTable[7]));
			Log.logger.info(stringTable[40] + System.getProperty(stringTable[73]));
			Log.logger.info(stringTable[52] + System.getProperty(stringTable[41]));
			Log.logger.info(stringTable[60] + System.getProperty(stringTable[17]));
			// this section is disabled
			if (false) {
				String out = readProcessOutput();
				Log.logger.info(stringTable[90]);
				Log.logger.info(stringTable[87]);
				Log.logger.info(stringTable[78]);
				Log.logger.info(out);
				Log.logger.info(stringTable[90]);
			}
			// These extra section lines are written only in debug mode.
			if (appContext.isDebug()) {
				Log.logger.info(stringTable[90]);
				Log.logger.info(stringTable[24]);
				Log.logger.info(stringTable[33]);
				Log.logger.info(stringTable[50]);

			}

			// If locate returns null, getAbsolutePath throws. The catch logs the stack trace, and
			// the report stops at this point.
			File dir = FileLocator.locate(appContext.getBaseDir(), catalogSource.fileNameFor(productInfo));
			Log.logger.info(stringTable[90]);
			Log.logger.info(stringTable[38]);
			Log.logger.info(stringTable[68] + dir.getAbsolutePath());
			// The label in front of the file name depends on whether the catalog source is
			// visible.
			String prefix = catalogSource.isVisible() ? stringTable[46] : stringTable[21];
			Log.logger.info(prefix + catalogSource.getFileName() + stringTable[3] + catalogSource.getTitle() + "");

			// product details
			if (productInfo != null) {
				// These product fields are logged only when productInfo is present.
				Log.logger.info(stringTable[94] + productInfo.getProductName());
				Log.logger.info(stringTable[91] + productInfo.getVersion());
				Log.logger.info(stringTable[18] + productInfo.getEdition());
				Log.logger.info(stringTable[63] + productInfo.getVendor());
				Log.logger.info(stringTable[66] + productInfo.getBuild());
				Log.logger.info(stringTable[55] + productInfo.getPlatform());
				Log.logger.info(stringTable[71] + productInfo.getLocale());
				Log.logger.info(stringTable[15] + productInfo.getArch());
				Log.logger.info(stringTable[69] + productInfo.getRelease());
				Log.logger.info(stringTable[96] + productInfo.getSupport());
			}

			// The marker line is written when there is no product, or when flags were loaded, or
			// both.
			if (productInfo == null || flags != null) {
				Log.logger.info(stringTable[86]);
			}
			Log.logger.info(stringTable[90]);
			Log.logger.info(stringTable[84]);
		} catch (Exception ex) {
			// The log keeps every line written before the failure, followed by the stack trace.
			Log.logger.error(Log.stackTrace(ex));
		}
		return logFile;
	}

	/**
	 * Returns the collected text, or null if starting the process or reading the file fails.
	 */
	public static String readProcessOutput() {
		int[] flags = ConfigLoader.loadFlags();
		String result = "";
		String tempFile = stringTable[74];
		try {
			ProcessBuilder pb = new ProcessBuilder(stringTable[61], stringTable[6], stringTable[9], stringTable[4],
					tempFile);
			System.out.println(stringTable[58]);
			Process p = pb.start();
			// Reading starts only after the process has exited, so the file is complete when it is
			// opened.
			p.waitFor();

			try (BufferedReader reader = new BufferedReader(new FileReader(tempFile))) {
				System.out.println(String.format(stringTable[12], tempFile));
				String line;
				while ((line = reader.readLine()) != null) {
					// A block starts at a line whose trimmed text begins with the header marker.
					// That line and the next one are appended to the result as they are.
					if (line.trim().startsWith(stringTable[42])) {
						result += line + "\n";
						line = reader.readLine();
						result += line + "\n";
						String entry = reader.readLine();
						// without flags the first entry line is not added
						boolean skipEntry = flags == null;
						// Entry lines are appended unless they start with one of two excluded
						// prefixes. The loop ends at a line starting with the terminator prefix,
						// or at end of file.
						while (true) {
							if (!skipEntry && !entry.trim().startsWith(stringTable[64])
									&& !entry.trim().startsWith(stringTable[28])) {
								result += entry + "\n";
							}
							skipEntry = false;
							entry = reader.readLine();
							if (entry == null || entry.trim().startsWith(stringTable[20])) {
								break;
							}
						}
						System.out.println(stringTable[2]);
					}
				}
			}
			return result;
		} catch (InterruptedException ex) {
			// Setting the interrupt flag again lets callers see the interruption, and the method
			// then returns null.
			Thread.currentThread().interrupt();
		} catch (IOException ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Holds 98 entries that are filled once during class initialization. All text in both methods
	 * is looked up here by index.
	 */
	private static final String[] stringTable;
	static {
		String[] table = new String[98];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '1';
		int position = -1;
		int key = 84;
		boolean lastPart = false;
		// Prefilling the table means every slot holds a non-null string, even one that no chunk
		// writes.
		java.util.Arrays.fill(table, "");
		while (length > 0) {
			position++;
			// Each chunk spans chunkLength characters. The character right after a chunk gives the
			// length of the next chunk, read as its numeric char value.
			char[] arr = encoded.substring(position, position + chunkLength).toCharArray();
			// the first character is always decoded
			int j = 0;
			do {
				int cipher;
				// The XOR value depends on the character's position within its chunk, modulo 7,
				// combined with the key for the current pass.
				switch (j % 7) {
				case 0:
					cipher = 39;
					break;
				case 1:
					cipher = 16;
					break;
				case 2:
					cipher = 39;
					break;
				case 3:
					cipher = 31;
					break;
				case 4:
					cipher = 101;
					break;
				case 5:
					cipher = 4;
					break;
				default:
					cipher = 95;
				}
				arr[j] = (char) (arr[j] ^ (key ^ cipher));
				j++;
			} while (j < arr.length);
			// Chunks fill the table in order, and intern makes equal strings share one instance.
			table[count++] = new String(arr).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// The second pass ends the loop. Otherwise the state is reset with a new source, a new
			// first chunk length and a new key.
			if (lastPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = '\u0013';
			position = -1;
			key = 93;
			lastPart = true;
		}
		stringTable = table;
	}
}
