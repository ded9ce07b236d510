package unnamed;

import java.util.List;

/** The log of a run of the inspection window: a {@link Progress} whose entries are keyed lines. */
public class ItemStore2 extends Progress {
	public void reset() {
		clear();
	}

	/** Adds the line {@code key} followed by {@code value}. */
	public void put(String key, String value) {
		log(key, value);
	}

	/** The lines logged, in order. */
	public List<String> getResult() {
		return getEntries();
	}
}
