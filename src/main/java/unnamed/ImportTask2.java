package unnamed;

/**
 * The last step of a model import: puts the imported group into the session's group (or the template) and
 * reports how many items were read and how many failed.
 */
public class ImportTask2 implements Runnable {
	private final DataObject result;
	private final ImportFormat format;
	private final DataObject template;
	private final ImportSession session;
	private final int limit;
	private final boolean verbose;
	private final byte[] data;
	private final Integer imported;
	private final Integer errors;
	private PropertyMap extras;

	public ImportTask2(DataObject result, Object source, ImportFormat format, boolean keepLocation, boolean enabled,
			boolean notify, DataObject template, boolean replace, ImportSession session, Object monitor, int limit,
			boolean verbose, byte[] data, boolean keepData, Integer imported, Integer errors, Object callback) {
		this.result = result;
		this.format = format;
		this.template = template;
		this.session = session;
		this.limit = limit;
		this.verbose = verbose;
		this.data = data;
		this.imported = imported;
		this.errors = errors;
	}

	/** The export's own values (units, name prefix), kept with the import. */
	public void setExtras(PropertyMap extras) {
		this.extras = extras;
	}

	@Override
	public void run() {
		DataObject target = template != null ? template : session == null ? null : session.getStore();
		if (result != null && target != null && target != result) {
			target.addChild(result);
		}
		if (verbose || errors != null && errors > 0) {
			Log.logger.info("{} import: {} items (at most {}), {} errors, {} bytes, {}", format, imported, limit, errors,
					data == null ? 0 : data.length, extras);
		}
	}
}
