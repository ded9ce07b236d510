package unnamed;

import com.sun.management.OperatingSystemMXBean;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class MemoryUtil {
	private static final String[] messages;

	static {
		// Decodes the packed message table.
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\b';
		int offset = -1;
		outer: while (packedLength > 0) {
			int seed = 65;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0003';
									offset = -1;
									break;
							}
							seed = 81;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetCopy = target;
						int positionCopy = position;
						int mixKeyCopy = mixKey;
						char current = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 77;
								break;
							case 1:
								mask = 68;
								break;
							case 2:
								mask = 72;
								break;
							case 3:
								mask = 22;
								break;
							case 4:
								mask = 59;
								break;
							case 5:
								mask = 126;
								break;
							default:
								mask = 31;
								break;
						}
						targetCopy[positionCopy] = (char) (current ^ (mixKeyCopy ^ mask));
						index++;
						if (key != 0) {
							pending = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
		messages = decoded;
	}

	public static void printMemoryUsage(Boolean detailed) {
		if (!detailed) {
			System.out.print(messages[12]);
			System.out.print(MemoryUtil.messages[5] + Runtime.getRuntime().freeMemory() / 1048576L);
			long max = Runtime.getRuntime().maxMemory() / 1048576L;
			System.out.print(String.valueOf(MemoryUtil.messages[1])
					+ ((max == Long.MAX_VALUE) ? MemoryUtil.messages[0] : Long.valueOf(max)));
			System.out.println(MemoryUtil.messages[10] + Runtime.getRuntime().totalMemory() / 1048576L);
		}

		long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long remaining = Runtime.getRuntime().maxMemory() - used;
		System.out.println(
				String.valueOf(MemoryUtil.messages[6]) + used / 1048576L + MemoryUtil.messages[8] + remaining / 1048576L);
	}

	public static long getUsedMemory() {
		long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		long remaining = Runtime.getRuntime().maxMemory() - used;
		return remaining / 1048576L;
	}

	public static long estimateImageMemory(Dimension size) {
		return size.width * size.height * 24L / 8L / 1048576L;
	}

	public static String formatMemory(long bytes) {
		long kilobytes = bytes / 1024L;
		long megabytes = kilobytes / 1024L;
		return new DecimalFormat(MemoryUtil.messages[7]).format(megabytes);
	}

	public static long getTotalPhysicalMemory() {
		long bytes = 0L;
		OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		bytes = osBean.getTotalPhysicalMemorySize();
		return bytes;
	}

	public static long getFreePhysicalMemory() {
		long bytes = 0L;
		OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		bytes = osBean.getFreePhysicalMemorySize();

		String formatted = String.valueOf(formatMemory(bytes)) + MemoryUtil.messages[4];

		return bytes;
	}

	public static void logPhysicalMemory() {
		long bytes = 0L;
		OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		bytes = osBean.getTotalPhysicalMemorySize();
		Log.logger.debug(
				String.valueOf(MemoryUtil.messages[9]) + formatMemory(bytes) + MemoryUtil.messages[11]);
		bytes = osBean.getFreePhysicalMemorySize();
		Log.logger.debug(String.valueOf(MemoryUtil.messages[2]) + formatMemory(bytes) + MemoryUtil.messages[11]);
	}

	private static void logProcessOutput(Process p) {
		InputStream is = p.getInputStream();
		try {
			int ch;
			while ((ch = is.read()) != -1) {
				Log.logger.debug(Character.valueOf((char) ch));
			}
			is.close();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	public static String buildLogMessage(String message, long msSinceEpoch) {
		boolean p = DataDirectories.isInitialized();
		long currentMS = Calendar.getInstance().getTimeInMillis();
		currentMS -= msSinceEpoch;
		currentMS -= 3600000L;
		Date date = new Date(currentMS);
		String dateFormatted = DateFormat.getTimeInstance().format(date);
		message = String.valueOf(message) + MemoryUtil.messages[3] + dateFormatted;

		if (Log.logger == null) {
			System.out.println(message);

			if (p) {
				return message;
			}
		}

		Log.logger.debug(message);
		return message;
	}
}
