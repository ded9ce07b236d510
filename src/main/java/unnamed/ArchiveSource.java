package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * A store of entries, each named by a key, whose contents are read as streams.
 */
public interface ArchiveSource {

	/** Whether the store can be read. */
	boolean isAvailable();

	/** The class of the keys. */
	Class<?> getKeyType();

	/**
	 * Starts reading the entry of {@code key}.
	 *
	 * @return the entry's contents as a stream, when read
	 * @throws EntryNotFoundException when the store has no such entry
	 */
	CompletableFuture readEntry(Object key) throws EntryNotFoundException;

	boolean contains(Object key);

	/** The entry's name for messages. */
	String describeEntry(Object key);
}
