package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/** A named set of parameters: their values, which of them are offered, and observers of their changes. */
public interface OptionFactory {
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
