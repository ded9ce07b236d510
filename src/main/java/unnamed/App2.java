package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The application: the dialogs that listen to its model's changes. */
public class App2 {
	private static final Dispatcher dispatcher = new Dispatcher();

	/** The dialogs to tell of model changes. */
	public static Dispatcher getDispatcher() {
		return dispatcher;
	}

	/** The dialogs registered for model changes. */
	public static class Dispatcher {
		private final List<DialogHost> listeners = new CopyOnWriteArrayList<>();

		public void addListener(DialogHost listener) {
			listeners.add(listener);
		}

		public void removeListener(DialogHost listener) {
			listeners.remove(listener);
		}
	}
}
