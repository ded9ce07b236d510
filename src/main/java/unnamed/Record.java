package unnamed;

/** An item that the session finds by its key. */
public interface Record {
	String getKey();
}
