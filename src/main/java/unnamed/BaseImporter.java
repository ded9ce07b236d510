package unnamed;

import java.io.InputStreamReader;

import ranges.Matrix;

/**
 * An importer of a model stream: its settings, the stage it has reached, what it read (its context: the read
 * groups by name), the stream's model version and option, and where it reports.
 */
public class BaseImporter {
	protected Settings7 settings = new Settings7();
	protected final ProgressCounter stage = new ProgressCounter();
	protected final PropertyMap results = new PropertyMap();
	protected String modelVersion;
	protected String modelOption;
	/** The transform applied to the items read; none by default. */
	protected Matrix transform;
	/** Where the progress messages of the import go; none by default. */
	protected Progress monitor;
	/** The record of the import, when the settings ask for one. */
	protected ImportRecord importRecord;
	private final ImportLog logger;

	protected BaseImporter() {
		this(new Logger2());
	}

	protected BaseImporter(Logger2 logger) {
		this.logger = logger != null ? logger : new Logger2();
	}

	/** Reads the model stream; the group read, or null when it can't be read. */
	public DataObject load(ModelReader reader) throws Exception {
		unsupported();
		return null;
	}

	/** Reads a text model; importers of binary streams take none. */
	public void consumeReader(InputStreamReader inputStream) throws Exception {
		unsupported();
	}

	/** The root of the tree read; none before a stream is read. */
	public ImportNode getRootNode() {
		return null;
	}

	/** The node of a model this importer can't read. */
	public ImportNode unsupported() {
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}

	public ImportLog log() {
		return logger;
	}

	public void setSettings(Settings7 settings) {
		this.settings = settings;
	}

	/** What the import read, by name. */
	public PropertyMap getContext() {
		return results;
	}

	/** Counts the next item read; every thousandth goes to the monitor as a status message. */
	protected void reportProgress(ModelReader reader, ProgressCounter progress, Progress monitor, ImportLog log) {
		int count = progress.next();
		if (monitor != null && count % 1000 == 0) {
			monitor.addMessage(Progress.STATUS, Integer.toString(count));
		}
	}
}
