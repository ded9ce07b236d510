package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

import ranges.Matrix4;

/**
 * Texts of the values that the editor tables show: times (milliseconds) in their largest whole unit, and numbers; and
 * the marks that open the files that the main window exports.
 */
public class BooleanFormatter {
	private BooleanFormatter() {
	}

	/** The transform that a placement state holds (see {@link Placement#getProperties()}); the layer's own without one. */
	public static Matrix4 getTransform(PropertyMap state, Layer3 layer) {
		Object matrix = state == null ? null : state.get(Placement.MATRIX);
		return matrix instanceof Matrix4 ? (Matrix4) matrix : layer.getMatrix();
	}

	/** The data item of the object: the object itself, or a group's first data item; null for other objects. */
	public static DataItem toDataItem(Layer3 layer) {
		if (layer instanceof DataItem) {
			return (DataItem) layer;
		}
		return layer instanceof DataObject ? ((DataObject) layer).getDataItem() : null;
	}

	/** The largest unit of which the time holds at least one; milliseconds for less than a second. */
	public static TimeUnit2 unitOf(long millis) {
		TimeUnit2[] units = TimeUnit2.values();
		for (int i = units.length - 1; i > 0; i--) {
			if (Math.abs(millis) >= TimeUnit2.convert(1, units[i])) {
				return units[i];
			}
		}
		return units[0];
	}

	/** The start (midnight, local time) of the day of the time; both in milliseconds. */
	public static long toDate(long millis) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.setTimeInMillis(millis);
		day.set(java.util.Calendar.HOUR_OF_DAY, 0);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	/** The time in its largest whole unit, with the unit's symbol. */
	public static String format(long millis) {
		TimeUnit2 unit = unitOf(millis);
		return format(millis / TimeUnit2.convert(1, unit)) + " " + unit.getSymbol();
	}

	public static String format(boolean value) {
		return String.valueOf(value);
	}

	/** The number with at most 3 decimals. */
	public static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value).replaceAll("\\.?0+$", "");
	}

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
