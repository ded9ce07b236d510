package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells observers that a unit or locale setting changed; each observer listens to one setting's code.
 */
public class LocaleBus {
	private static final Map<Integer, List<Observer>> observers = new ConcurrentHashMap<>();

	private LocaleBus() {
	}

	public static void addObserver(Observer observer, int code) {
		observers.computeIfAbsent(code, c -> new ArrayList<>()).add(observer);
	}
}
