package unnamed;

import java.util.EventObject;

/** An event of the application; bindings name the event classes they answer. */
public abstract class Event extends EventObject {
	private static final long serialVersionUID = 1L;

	protected Event(Object source) {
		super(source);
	}
}
