package unnamed;

import java.util.EventListener;

/** Listens to the changes of the data tree that the event bus hands on. */
public interface MapListener extends EventListener {
	void onChange(ChangeEvent2 event);
}
