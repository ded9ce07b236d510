package unnamed;

/** Takes the fields of a row one by one, by name. */
public interface RowSink {
	void accept(String fieldName, Number value);
}
