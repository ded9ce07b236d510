package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one task at a time: a task that comes while another runs is refused. */
public class TaskRunner {
	final AtomicBoolean busy = new AtomicBoolean();

	/** Runs {@code task} unless another one runs; whether it ran. */
	public boolean run(Runnable task) {
		if (!busy.compareAndSet(false, true)) {
			return false;
		}
		try (FlagReleaser releaser = new FlagReleaser(this)) {
			task.run();
		}
		return true;
	}
}
