package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes and reads archive streams: a header, then a group of the data tree with its items.
 */
public class ModelSerializer {
	private final App app;
	private final Notifier2 notifier;
	/** Whether loads run without showing anything but the progress. */
	public boolean background;

	private ModelSerializer() {
		this(null, null);
	}

	/** A loader for {@code app} that reports to {@code notifier}. */
	public ModelSerializer(App app, Notifier2 notifier) {
		this.app = app;
		this.notifier = notifier;
	}

	/**
	 * Loads the options' file and adds its data to the options' session.
	 *
	 * @return the data, or null when nothing was loaded
	 */
	public DataObject load(ImportOptions options) throws ValidationException {
		if (!background) {
			notifier.info(String.valueOf(options.getFile()));
		}
		DataObject loaded = options.load();
		if (loaded != null && options.getSession() != null) {
			options.getSession().getRoot().addChild(loaded);
		}
		return loaded;
	}

	/**
	 * Writes the header: format, version, flags, title, description, source, root prefix, the writing program's name
	 * and version, and the units; a missing text is written empty. A failure is logged.
	 */
	public static void writeHeader(String format, String version, int flags, String title, String description,
			String source, String prefix, App app, DataWriter out, String units) {
		try {
			for (String text : new String[] { format, version }) {
				out.writeUTF(text == null ? "" : text);
			}
			out.writeInt(flags);
			for (String text : new String[] { title, description, source, prefix, app == null ? null : app.getName(),
					app == null ? null : app.getVersion(), units }) {
				out.writeUTF(text == null ? "" : text);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private static final String[] HEADER_KEYS = { "format", "version", "flags", "title", "description", "source",
			"prefix", "program", "programVersion", "units" };

	/** Reads the header that {@link #writeHeader} writes, by the names of its fields; null, with the reason reported, when it can't be read. */
	public static PropertyMap readHeader(ModelReader reader, ImportLog log) {
		PropertyMap header = new PropertyMap();
		try {
			for (String key : HEADER_KEYS) {
				header.put(key, key.equals("flags") ? (Object) reader.readInt() : reader.readUTF());
			}
			return header;
		} catch (IOException e) {
			log.exception(e);
			return null;
		}
	}

	/** Writes {@code model} with its items to {@code file} as an archive stream; false, with the failure logged, when it can't. */
	public static boolean write(DataObject model, File file) {
		try {
			Files.write(file.toPath(), serialize(model, true, true, false, null, null));
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * The archive stream of {@code root}: a header titled {@code header} with the units {@code footer}, then the group's
	 * name and its items ({@link ItemFactory#write}).
	 */
	public static byte[] serialize(DataObject root, boolean withItems, boolean withPose, boolean compress, String header,
			String footer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriter out = new DataWriter(bytes);
		writeHeader(FileFormat.MSZ.name(), "", 0, header, null, "", "", App.getInstance(), out, footer);
		DataObject.writeStream(root, withItems, out);
		out.flush();
		return bytes.toByteArray();
	}
}
