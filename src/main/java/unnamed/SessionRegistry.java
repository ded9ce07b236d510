package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The outputs that the session's runs wrote, in the order they were written. */
public class SessionRegistry {
	private static final SessionRegistry CURRENT = new SessionRegistry();

	private final List<String> outputs = new ArrayList<>();

	public static SessionRegistry current() {
		return CURRENT;
	}

	public synchronized void addOutput(String output) {
		outputs.add(output);
	}

	public synchronized List<String> getOutputs() {
		return new ArrayList<>(outputs);
	}
}
