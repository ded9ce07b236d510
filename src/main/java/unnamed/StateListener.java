package unnamed;

import java.util.EventListener;

/** Listener of a search filter: a new filter state, or the filter cleared. */
public interface StateListener extends EventListener {
	void stateChanged(StateEvent event);

	void stateCleared(StateEvent event);
}
