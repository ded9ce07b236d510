package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/** The observers of each parameter, told of its new values. */
public class ObserverSupport {
	private final Map<Option, List<Observer>> observers = new HashMap<>();

	public synchronized void add(Option option, Observer observer) {
		observers.computeIfAbsent(option, k -> new ArrayList<>()).add(observer);
	}

	public synchronized void remove(Option option, Observer observer) {
		List<Observer> list = observers.get(option);
		if (list != null) {
			list.remove(observer);
		}
	}

	/** Tells the parameter's observers of its value (with no observable). */
	public void fire(Option option, Object value) {
		List<Observer> list;
		synchronized (this) {
			list = new ArrayList<>(observers.getOrDefault(option, List.of()));
		}
		for (Observer observer : list) {
			observer.update(null, value);
		}
	}
}
