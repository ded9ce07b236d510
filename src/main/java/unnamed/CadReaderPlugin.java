package unnamed;

/** A reader plug-in of one CAD format: the SDK reader class that reads it. */
public abstract class CadReaderPlugin {
	private final Class<?> readerClass;

	protected CadReaderPlugin(Class<?> readerClass) {
		this.readerClass = readerClass;
	}

	public Class<?> getReaderClass() {
		return readerClass;
	}
}
