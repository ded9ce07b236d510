package unnamed;

import java.util.Observer;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

/** A named set of parameters: their values, which of them are offered, and observers of their changes. */
public interface OptionFactory {
	/** An option of a task: the kind of value it edits, its name, how it is read and set, and how it is offered. */
	record TaskOption<T, V>(ColumnType type, String name, Function<T, V> getter, BiConsumer<T, V> setter,
			Function<T, Visibility> visibility) implements Option {
	}

	static <T, V> Option create(ColumnType type, String name, Function<T, V> getter, BiConsumer<T, V> setter,
			Function<T, Visibility> visibility) {
		return new TaskOption<>(type, name, getter, setter, visibility);
	}

	String getName();

	/** How the parameter is offered; null when this set does not know it. */
	ActionState visibilityOf(Option option, Object context);

	Stream<Option> parameters();

	Object getValue(Option option);

	/** Sets the parameter; false when this set does not know it. */
	boolean setValue(Option option, Object value, boolean notify);

	void addObserver(Option option, Observer observer);

	void removeObserver(Option option, Observer observer);

	void notifyObservers(Option option, Object value);
}
