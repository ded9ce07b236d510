package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/** Runs tasks on the event thread after a quiet time; scheduling a waiting task again restarts its wait. */
public class Scheduler {
	private static final Map<Runnable, Timer> WAITING = new HashMap<>();

	/** Runs {@code task} once, {@code delayMillis} from now. */
	public static void runDelayed(Runnable task, long delayMillis) {
		schedule(task, 0, delayMillis);
	}

	/**
	 * @param delayNanos the quiet time
	 * @param minMillis the shortest wait, whatever the quiet time
	 */
	public static synchronized void schedule(Runnable task, long delayNanos, long minMillis) {
		Timer timer = WAITING.get(task);
		if (timer == null) {
			timer = new Timer(0, e -> {
				synchronized (Scheduler.class) {
					WAITING.remove(task);
				}
				task.run();
			});
			timer.setRepeats(false);
			WAITING.put(task, timer);
		}
		timer.setInitialDelay((int) Math.max(minMillis, delayNanos / 1_000_000L));
		timer.restart();
	}
}
