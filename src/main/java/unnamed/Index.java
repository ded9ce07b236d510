package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The index of an archive file. The file starts with text lines: the index version, the archive's name, then
 * one line a entry ({@code FLAG position length}, and {@code deleted} for a removed entry) and an empty line.
 * The entries' contents follow; their positions count from the start of the file. Loading the index announces
 * each entry to the listeners of {@link #events()}, those added later included.
 */
public class Index {

	/** An archive whose entries' contents are compressed. */
	public static final Format FORMAT1 = new Format(".idz");
	/** An archive whose entries' contents are stored as they are. */
	public static final Format FORMAT2 = new Format(".idx");

	private final Path file;
	private final Charset charset;
	private final Layer4 layer;
	private final boolean strict;
	private final IndexVersion version;
	private final Events events = new Events();

	/**
	 * @param charset the charset of the index lines; null for UTF-8
	 * @param layer the layer the archive's images belong to; null for the layer of the file's folder
	 * @param strict whether a line that can't be read fails the whole index, rather than being skipped
	 * @param version the version the index must have
	 */
	public Index(Path file, Charset charset, Layer4 layer, boolean strict, IndexVersion version) {
		this.file = file;
		this.charset = charset == null ? StandardCharsets.UTF_8 : charset;
		this.layer = layer;
		this.strict = strict;
		this.version = version;
	}

	/**
	 * Reads the index and announces its entries.
	 *
	 * @return false (logged) when the file can't be read, is of another version or, when strict, has a bad line
	 */
	public boolean load() {
		try (BufferedReader in = Files.newBufferedReader(file, charset)) {
			if (!version.name().equals(in.readLine())) {
				Log.logger.error(file + ": not an index of version " + version);
				return false;
			}
			events.name = in.readLine();
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty()) {
				String[] parts = line.trim().split("\\s+");
				try {
					ImageFlag key = ImageFlag.valueOf(parts[0].toUpperCase(Locale.ROOT));
					Offset offset = new Offset(Long.parseLong(parts[1]), Long.parseLong(parts[2]));
					events.fire(new ArchiveEntry(key, offset, parts.length > 3 && parts[3].equals("deleted")));
				} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
					Log.logger.warn(file + ": bad index line \"" + line + "\"");
					if (strict) {
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
			return false;
		}
	}

	/** Where the index announces its entries. */
	public Events events() {
		return events;
	}

	/** The layer the archive's images belong to. */
	public Layer4 defaultLayer() {
		return layer != null ? layer : new Layer4(file.toAbsolutePath().getParent());
	}

	/** A kind of archive file, known by its extension. */
	public record Format(String suffix) {

		public boolean matches(Path path) {
			Path name = path.getFileName();
			return name != null && name.toString().toLowerCase(Locale.ROOT).endsWith(suffix);
		}
	}

	/** What an index announces. */
	public record Event(Object value) {
	}

	/** The listeners of an index, and the archive's name once it is read. */
	public static final class Events {

		private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();
		private final List<Event> announced = new CopyOnWriteArrayList<>();
		private String name;

		/** Adds a listener; it hears first what the index announced before. */
		public void addListener(Consumer<Event> listener) {
			announced.forEach(listener);
			listeners.add(listener);
		}

		public String name() {
			return name;
		}

		void fire(Object value) {
			Event event = new Event(value);
			announced.add(event);
			listeners.forEach(listener -> listener.accept(event));
		}
	}
}
