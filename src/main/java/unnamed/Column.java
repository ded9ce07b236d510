package unnamed;

import java.util.function.Supplier;

/** The values of one field of a scan's records, read one after the other from a buffer. */
public class Column {
	private final Supplier<? extends Number> reader;
	private final int size;
	private int read;

	/**
	 * @param reader gives the next value
	 * @param size   how many values the buffer holds at most
	 */
	public Column(Supplier<? extends Number> reader, int size) {
		this.reader = reader;
		this.size = size;
	}

	/** Whether a value is left. */
	public boolean hasNext() {
		return read < size;
	}

	/** The next value. */
	public Number next() {
		read++;
		return read();
	}

	/** Reads a value from the buffer. */
	protected Number read() {
		return reader.get();
	}
}
