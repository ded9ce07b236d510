package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jogamp.opencl.CLPlatform;

import ranges.Position;

/**
 * Small helpers on strings, numbers, paths and collections.
 */
public class Strings2 {

	/** File-system types of network shares. */
	private static final Set<String> NETWORK_FILE_SYSTEMS = Set.of(
			"nfs", "nfs4", "cifs", "smb", "smbfs", "smb2", "smb3", "afs", "ncpfs", "9p",
			"sshfs", "fuse.sshfs", "davfs", "fuse.davfs2", "webdav", "glusterfs", "ceph");

	private Strings2() {
	}

	/** The data item that a selection is or holds (a record with an item among its values); null for none. */
	public static DataItem toDataItem(Object selection) {
		if (selection instanceof Map<?, ?> record) {
			return (DataItem) record.values().stream().filter(DataItem.class::isInstance).findFirst().orElse(null);
		}
		return selection instanceof DataItem item ? item : null;
	}

	/** True when {@code text} is null or has no characters. */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** True when {@code collection} is null or has no elements. */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** True when {@code map} is null or has no entries. */
	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** True when {@code array} is null or has no elements. */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/** True when {@code path} is null or the empty path. */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** Same as {@link #isEmpty(CharSequence)}. */
	public static boolean e(String text) {
		return isEmpty(text);
	}

	/** True when {@code text} is null, empty or only white space. */
	public static boolean isBlank(CharSequence text) {
		if (text == null) {
			return true;
		}
		for (int index = 0; index < text.length(); index++) {
			if (!Character.isWhitespace(text.charAt(index))) {
				return false;
			}
		}
		return true;
	}

	/** True when {@code text} has a character other than white space. */
	public static boolean hasText(CharSequence text) {
		return !isBlank(text);
	}

	/** True when {@code value} is null. */
	public static boolean isNull(Object value) {
		return value == null;
	}

	/** True when {@code array} is null or has no elements. */
	public static boolean isNullOrEmpty(Object[] array) {
		return isEmpty(array);
	}

	/** True when {@code text} is null or has no characters. */
	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNullOrEmpty(CharSequence text) {
		return isEmpty(text);
	}

	/** True when no path is set: null or the empty path. */
	public static boolean isUnset(Path path) {
		return isEmpty(path);
	}

	/** True when {@code value} is {@code Boolean.TRUE}; false for false and null. */
	public static boolean isTrue(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/**
	 * {@code pattern} with its {@code {0}}, {@code {1}} ... placeholders replaced by
	 * {@code arguments} ({@link MessageFormat}).
	 */
	public static String format(String pattern, Object[] arguments) {
		if (pattern == null) {
			return null;
		}
		return MessageFormat.format(pattern, arguments == null ? new Object[0] : arguments);
	}

	/** A count with the grouping separators of the default locale ("12,345"). */
	public static String formatNumber(long value) {
		return NumberFormat.getIntegerInstance().format(value);
	}

	/** {@code value} with exactly {@code decimals} digits after the point. */
	public static String format(double value, int decimals) {
		return String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f", value);
	}

	/** The elements' texts, with {@code separator} between them. */
	public static String join(Iterable<?> items, String separator) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			Iterator<?> iterator = items.iterator();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
				if (iterator.hasNext()) {
					builder.append(separator);
				}
			}
		}
		return builder.toString();
	}

	/** The elements' texts, with {@code separator} between them. */
	public static String join(Object[] items, String separator) {
		return items == null ? "" : join(Arrays.asList(items), separator);
	}

	/** The parts' texts, with {@code separator} between them. */
	public static String join(String separator, Object... parts) {
		return join(parts, separator);
	}

	/** The parts' texts, with {@code separator} between them. */
	public static String join(String separator, Iterable<?> parts) {
		return join(parts, separator);
	}

	/** The coordinates x, y and z of {@code position}, with {@code separator} between them. */
	public static String join(Position position, String separator) {
		if (position == null) {
			return String.valueOf(position);
		}
		return position.xValue() + separator + position.yValue() + separator + position.zValue();
	}

	/**
	 * The number written in {@code text}; surrounding white space is ignored and a
	 * decimal comma is read as a decimal point.
	 *
	 * @throws NumberFormatException when {@code text} is null or no number
	 */
	public static double parseNumber(String text) {
		if (text == null) {
			throw new NumberFormatException(String.valueOf(text));
		}
		String number = text.trim();
		if (number.indexOf('.') < 0) {
			number = number.replace(',', '.');
		}
		return Double.parseDouble(number);
	}

	/** {@code value} rounded (half up) to {@code decimals} digits after the point. */
	public static double round(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** {@code value} limited to the range [{@code min}, {@code max}]. */
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** {@code value} limited to the range [{@code min}, {@code max}]. */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * {@code text} without control characters, runs of white space made one space and
	 * trimmed; "" for null.
	 */
	public static String clean(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(text.length());
		boolean space = false;
		for (int index = 0; index < text.length(); index++) {
			char character = text.charAt(index);
			if (Character.isWhitespace(character) || Character.isSpaceChar(character)) {
				space = builder.length() > 0;
				continue;
			}
			if (Character.isISOControl(character)) {
				continue;
			}
			if (space) {
				builder.append(' ');
				space = false;
			}
			builder.append(character);
		}
		return builder.toString();
	}

	/**
	 * {@code text} in Unicode composed form, with no-break and other special spaces
	 * (as number formats of some locales write) made plain spaces; null stays null.
	 */
	public static String normalize(String text) {
		if (text == null) {
			return null;
		}
		String composed = Normalizer.normalize(text, Normalizer.Form.NFC);
		StringBuilder builder = new StringBuilder(composed.length());
		for (int index = 0; index < composed.length(); index++) {
			char character = composed.charAt(index);
			builder.append(Character.isSpaceChar(character) ? ' ' : character);
		}
		return builder.toString().trim();
	}

	/** The name, vendor and version of an OpenCL platform. */
	public static String describe(CLPlatform platform) {
		if (platform == null) {
			return String.valueOf(platform);
		}
		return platform.getName() + " (" + platform.getVendor() + ", " + platform.getVersion() + ")";
	}

	/** True for files that are not to be opened: null, hidden ones, or those whose name starts with a dot. */
	public static boolean isIgnored(File file) {
		if (file == null) {
			return true;
		}
		return file.getName().startsWith(".") || file.isHidden();
	}

	/** True when {@code path} lies on a network share (a UNC path or a network file system). */
	public static boolean isNetworkPath(Path path) {
		if (path == null) {
			return false;
		}
		String text = path.toString();
		if (text.startsWith("\\\\") || text.startsWith("//")) {
			return true;
		}
		try {
			Path existing = path.toAbsolutePath();
			while (existing != null && !Files.exists(existing)) {
				existing = existing.getParent();
			}
			if (existing == null) {
				return false;
			}
			FileStore store = Files.getFileStore(existing);
			return NETWORK_FILE_SYSTEMS.contains(store.type().toLowerCase(Locale.ROOT));
		} catch (IOException | RuntimeException exception) {
			return false;
		}
	}

	/**
	 * Appends {@code value} to {@code buffer}, padded with spaces to {@code width}
	 * characters: on the left (right-aligned), or on the right when {@code leftAligned}.
	 */
	public static void appendPadded(float value, int width, StringBuilder buffer, boolean leftAligned) {
		String text = Float.toString(value);
		int padding = width - text.length();
		if (leftAligned) {
			buffer.append(text);
		}
		for (int count = 0; count < padding; count++) {
			buffer.append(' ');
		}
		if (!leftAligned) {
			buffer.append(text);
		}
	}

	/**
	 * A new modifiable list of {@code mapper} applied to each item, in order; with
	 * {@code skipNulls} the null results (and null items) are left out.
	 */
	public static <T, R> List<R> map(Iterable<T> items, Function<? super T, ? extends R> mapper, boolean skipNulls) {
		List<R> result = new ArrayList<>();
		if (items == null) {
			return result;
		}
		for (T item : items) {
			if (item == null && skipNulls) {
				continue;
			}
			R mapped = mapper.apply(item);
			if (mapped != null || !skipNulls) {
				result.add(mapped);
			}
		}
		return result;
	}

	/** As {@link #map(Iterable, Function, boolean)}, for an array. */
	public static <T, R> List<R> map(T[] items, Function<? super T, ? extends R> mapper, boolean skipNulls) {
		return map(items == null ? null : Arrays.asList(items), mapper, skipNulls);
	}

	/** Same as {@link #map(Iterable, Function, boolean)}. */
	public static <T, R> List<R> mapAll(Iterable<T> items, Function<? super T, ? extends R> mapper, boolean skipNulls) {
		return map(items, mapper, skipNulls);
	}

	/** Same as {@link #map(Object[], Function, boolean)}. */
	public static <T, R> List<R> mapAll(T[] items, Function<? super T, ? extends R> mapper, boolean skipNulls) {
		return map(items, mapper, skipNulls);
	}

	/**
	 * The items of {@code first} followed by those of {@code second} that are not
	 * already there (by equals), in a new array of {@code first}'s type.
	 */
	public static <T> T[] merge(T[] first, T[] second) {
		if (first == null) {
			return second == null ? null : second.clone();
		}
		Set<T> merged = new LinkedHashSet<>(Arrays.asList(first));
		if (second != null) {
			merged.addAll(Arrays.asList(second));
		}
		return merged.toArray(Arrays.copyOf(first, 0));
	}

	/**
	 * The object to synchronise {@code owner}'s work on: the shared {@code registry}
	 * when there is one, so that all its users take turns, otherwise {@code owner} itself.
	 */
	public static Object lockFor(Object registry, Object owner) {
		return registry != null ? registry : owner;
	}

	/** An action on one value that may throw an {@link IOException}. */
	@FunctionalInterface
	public interface IoConsumer<T> {
		void accept(T value) throws IOException;
	}

	/**
	 * {@code action} as a plain consumer: an {@link IOException} it throws comes out
	 * as an {@link UncheckedIOException}.
	 */
	public static <T> Consumer<T> unchecked(IoConsumer<? super T> action) {
		return value -> {
			try {
				action.accept(value);
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		};
	}

	/**
	 * Writes {@code text} and a line end to the file {@code path} (UTF-8), after what it
	 * holds when {@code append}, in its place otherwise; missing folders are created.
	 *
	 * @throws UncheckedIOException when the file can't be written
	 */
	public static void writeLabel(Path path, String text, boolean append) {
		try {
			Path parent = path.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			String line = (text == null ? "" : text) + System.lineSeparator();
			if (append) {
				Files.writeString(path, line, StandardCharsets.UTF_8,
						StandardOpenOption.CREATE, StandardOpenOption.APPEND, StandardOpenOption.WRITE);
			} else {
				Files.writeString(path, line, StandardCharsets.UTF_8,
						StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/** The items as a new, changeable list. */
	@SafeVarargs
	public static <T> List<T> toList(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}
}
