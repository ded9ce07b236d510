package unnamed;

/** An opened entry of a catalog's store: its bag of bones, until it is released. */
public class Attachment {
	private final Cursor2 cursor;
	private final DataBag bag;

	Attachment(Cursor2 cursor, DataBag bag) {
		this.cursor = cursor;
		this.bag = bag;
	}

	public DataBag getBag() {
		return bag;
	}

	/** Ends the use of the entry: the catalog's listeners then read its bones again. */
	public void release() {
		cursor.released(this);
	}
}
