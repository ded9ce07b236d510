package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Formats of the files that the main window exports: the marks that open them. */
public class BooleanFormatter {
	/** Opens a settings file, before its header */
	static final int SETTINGS_MARK = 0x53455431;
	/** Opens an items file */
	static final int ITEMS_MARK = 0x49544d31;

	/** Opens a settings file: its mark and the header text. */
	public static void writeHeader(DataOutputStream out, String header) throws IOException {
		out.writeInt(SETTINGS_MARK);
		out.writeUTF(header);
	}

	/** Opens an items file. */
	public static void writeMarker(DataOutputStream out) throws IOException {
		out.writeInt(ITEMS_MARK);
	}

	/**
	 * Reads the mark that opens a file.
	 *
	 * @throws IOException when the file opens with another mark
	 */
	static void readMark(DataInputStream in, int mark) throws IOException {
		int found = in.readInt();
		if (found != mark) {
			throw new IOException("not a file of this kind: mark " + Integer.toHexString(found));
		}
	}
}
