package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Hands events of an item to the handlers registered for their kind. */
public class EventBus {
	private static final List<MapListener> mapListeners = new ArrayList<>();

	/** Registers a listener of the changes of the data tree. */
	public static synchronized void register(MapListener listener) {
		mapListeners.add(listener);
	}

	/** Hands the change of the data tree to every registered listener. */
	public static void post(ChangeEvent2 change) {
		List<MapListener> listeners;
		synchronized (EventBus.class) {
			listeners = new ArrayList<>(mapListeners);
		}
		for (MapListener listener : listeners) {
			listener.onChange(change);
		}
	}

	private final Map<EventType, List<Function<Object, Object>>> handlers = new EnumMap<>(EventType.class);

	/** Registers a handler of the events of {@code type}; what it returns answers a {@link #query}. */
	public synchronized void register(EventType type, Function<Object, Object> handler) {
		handlers.computeIfAbsent(type, key -> new ArrayList<>()).add(handler);
	}

	/** Hands the event to every handler of its type. */
	public void dispatch(EventType type, Object data) {
		for (Function<Object, Object> handler : handlersOf(type)) {
			handler.apply(data);
		}
	}

	/** The answer of the first handler of the type; null when none is registered. */
	public Object query(EventType type, Object data) {
		List<Function<Object, Object>> list = handlersOf(type);
		return list.isEmpty() ? null : list.get(0).apply(data);
	}

	private synchronized List<Function<Object, Object>> handlersOf(EventType type) {
		return new ArrayList<>(handlers.getOrDefault(type, List.of()));
	}
}
