package unnamed;

import java.util.EventListener;
import java.util.Map;

/** The result of a check of a survey line: its state, whether it holds, and what it found. */
public interface LineCheckResult {
	LineCheckState getState();

	boolean isValid();

	/** The listeners to tell of the result, by name. */
	Map<String, EventListener> getListeners();

	String getName();

	int getCount();
}
