package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells observers that a unit or locale setting changed; each observer listens to one setting's code,
 * each locale listener to the user-interface language. Switches the locale that texts and number formats
 * of the whole program follow.
 */
public class LocaleBus {
	private static final Map<Integer, List<Observer>> observers = new ConcurrentHashMap<>();
	private static final List<Consumer<Locale>> localeListeners = new CopyOnWriteArrayList<>();

	private LocaleBus() {
	}

	public static void setLocale(Locale locale) {
		Locale.setDefault(Locale.Category.DISPLAY, locale);
	}

	public static void setFormatLocale(Locale locale) {
		Locale.setDefault(Locale.Category.FORMAT, locale);
	}

	public static void addObserver(Observer observer, int code) {
		observers.computeIfAbsent(code, c -> new ArrayList<>()).add(observer);
	}

	/** Tells {@code listener} of each new language. */
	public static void register(Consumer<Locale> listener) {
		localeListeners.add(listener);
	}

	/** Tells the registered listeners that the user-interface language is now {@code locale}. */
	public static void publish(Locale locale) {
		for (Consumer<Locale> listener : localeListeners) {
			listener.accept(locale);
		}
	}
}
