package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The processing steps of the workspace; a reset drops their results so that they run again. */
public class ProcessingSteps {
	private final List<Object> results = new ArrayList<>();

	public synchronized void add(Object result) {
		results.add(result);
	}

	public synchronized boolean isEmpty() {
		return results.isEmpty();
	}

	/** Drops all results, for example after the compute device changed. */
	public synchronized void reset() {
		results.clear();
	}
}
