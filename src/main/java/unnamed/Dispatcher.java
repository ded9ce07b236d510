package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands the tasks of the pipe search to those who follow them: reports of their state, and tasks to do next. */
public class Dispatcher {
	private static final List<Consumer<StageTask>> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(Consumer<StageTask> listener) {
		listeners.add(listener);
	}

	public static void removeListener(Consumer<StageTask> listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners of the task's state. */
	public static void post(StageTask task) {
		TaskRecord record = task.getRecord();
		Log.logger.debug(record.getStage() + " " + record.getState());
		for (Consumer<StageTask> listener : listeners)
			listener.accept(task);
	}

	/** Hands on a task to be done next (the listeners take it up). */
	public static void submit(StageTask task) {
		post(task);
	}
}
