package unnamed;

import java.util.EventListener;

/** Listens to the changes of the data tree that the event bus hands on. */
public interface MapListener extends EventListener {
	/** Hands the change on as a model event. */
	default void onChange(ChangeEvent2 event) {
		onModelEvent(new ModelEvent(event.getKind(), false));
	}

	default void onModelEvent(ModelEvent event) {
	}
}
