package unnamed;

/**
 * An entry that was asked for is not in its store.
 */
public class EntryNotFoundException extends Exception {

	public EntryNotFoundException(String message, ArchiveSource source, Object key) {
		super(message + source.describeEntry(key));
	}
}
