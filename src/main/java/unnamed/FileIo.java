/*
 * Static file helpers create a directory tree, copy one file to another by stream, and write a
 * list of lines to a file, reporting outcomes through Log.logger with messages formatted from the
 * STRINGS table. An IOException is logged rather than thrown, and the caller gets a boolean
 * result. A static FlowFlag array is held in flags, exposed through setFlags and getFlags, and
 * replaced with new arrays on some failure paths.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileIo {
	private static FlowFlag[] flags;
	/**
	 * Message patterns and fragments used by index in the methods below; assigned once by the
	 * static initializer.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table: each segment is prefixed by its length and XOR-masked per character.
	static {
		// Ten slots, pre-filled by Arrays.fill so an index the loop does not reach holds a string
		// rather than null.
		String[] strings = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char segmentLength = 'j';
		int position = -1;
		int key = 73;
		boolean lastBlock = false;
		setFlags(null);
		java.util.Arrays.fill(strings, "");
		// The loop runs only while the current block has content; a second block with key 38 is
		// read once after the first, and lastBlock stops any further pass.
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 77;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 54;
						break;
					case 5:
						mask = 27;
						break;
					default:
						mask = 118;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			strings[count++] = new String(chars).intern();
			position += segmentLength;
			// The char after each segment holds the next segment's length, so a block reads as
			// length, body, length, body until its end.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			segmentLength = ' ';
			position = -1;
			key = 38;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	private FileIo () {}

	public static Path ensureDirectory (@NonNull Path path) {
		File file = path.toFile();
		// mkdirs returns false both when the directory already exists and when creation fails, so
		// this info entry covers both cases; the path is returned either way.
		if (!file.mkdirs()) {
			Log.logger.info(MessageFormat.format(STRINGS[2], file));
		}
		return file.toPath();
	}

	public static boolean copyFile (Path source, Path dest) {
		File sourceFile = source.toFile();
		File destFile = dest.toFile();
		try (FileInputStream stream1 = new FileInputStream(sourceFile); FileOutputStream stream2 = new FileOutputStream(destFile)) {
			// The result is true only when the number of bytes copied equals the source file's
			// length.
			int bytesTransferred = IOUtils.copy(stream1, stream2);
			long fileSize = sourceFile.length();
			return bytesTransferred == fileSize;
		} catch (IOException error) {
			Log.logger.error(MessageFormat.format(STRINGS[0], source, dest));
			Log.logger.error(Log.stackTrace(error));
			// A new five-slot flags array is installed only if FlowFlag reports none.
			if (FlowFlag.getFlags() == null) {
				setFlags(new FlowFlag[5]);
			}
			return false;
		}
	}

	/**
	 * Writes a list of lines to a file whose name is built from the given path; any failure is recorded in the default logger.
	 * @param path The path that is used as the base of the final file's path
	 * @param lines a list of strings that represent lines in a file
	 * @return false if writing failed, otherwise true
	 */
	public static boolean writeLines (Path path, List<String> lines) {
		FlowFlag[] currentFlags = getFlags();
		// The file name is the path's string form with a table suffix appended, not a child entry
		// inside the path.
		File file = new File(path + STRINGS[5]);
		boolean written;

		try {
			try {
				FileWriter writer;
				try {
					writer = new FileWriter(file);
				} catch (Throwable error) {
					if (currentFlags != null) {
						FlowFlag.setFlags(new FlowFlag[3]);
					}
					throw error;
				}
				// A write failure closes the writer, attaches any close error as suppressed and
				// rethrows, as try-with-resources would.
				try {
					writer.write(STRINGS[1]);
					writer.write(String.join(STRINGS[7], lines));
					writer.write(STRINGS[9]);

					Log.logger.info(MessageFormat.format(STRINGS[3], file));
				} catch (Throwable error) {
					try {
						writer.close();
					} catch (Throwable closeError) {
						error.addSuppressed(closeError);
					}
					throw error;
				}
				try {
					writer.close();
				} catch (Throwable error) {
					if (currentFlags != null) {
						FlowFlag.setFlags(new FlowFlag[3]);
					}
					throw error;
				}
				written = true;
			} catch (IOException exception) {
				Log.logger.error(MessageFormat.format(STRINGS[4], file));
				Log.logger.error(Log.stackTrace(exception));
				written = false;
			}
		} catch (Throwable error) {
			Log.logger.info(MessageFormat.format(STRINGS[8], file));
			throw error;
		}

		if (written) {
			Log.logger.info(MessageFormat.format(STRINGS[6], file));
			return true;
		}
		Log.logger.info(MessageFormat.format(STRINGS[8], file));
		return false;
	}

	/**
	 * Replaces the shared array; null is accepted, and the static initializer sets it.
	 */
	public static void setFlags (FlowFlag[] flags) {
		FileIo.flags = flags;
	}

	public static FlowFlag[] getFlags () {
		return flags;
	}
}
