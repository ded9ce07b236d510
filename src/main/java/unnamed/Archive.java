package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The entries that an export collects, in order; a finished archive takes no more. */
public class Archive {
	private final List<ListEntry> entries = new ArrayList<>();
	private boolean finished;

	public void add(ListEntry entry) {
		if (finished)
			throw new IllegalStateException("archive finished");
		entries.add(entry);
	}

	/** Appends the entries of a part archive. */
	public void add(Archive part) {
		for (ListEntry entry : part.entries)
			add(entry);
	}

	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public List<ListEntry> getEntries() {
		return Collections.unmodifiableList(entries);
	}
}
