package unnamed;

import java.util.Optional;

/** The id of a running program's session: its process id. */
public final class SessionId {

	private SessionId() {
	}

	/** This program's session id. */
	public static String create() {
		return Long.toString(ProcessHandle.current().pid());
	}

	/** Whether the program of session {@code id} still runs. */
	public static boolean isActive(String id) {
		try {
			Optional<ProcessHandle> process = ProcessHandle.of(Long.parseLong(id.trim()));
			return process.isPresent() && process.get().isAlive();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
