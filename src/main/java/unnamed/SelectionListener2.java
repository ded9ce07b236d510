package unnamed;

import java.util.EventListener;

/** Listens to the position that a sequence editor sets: the stages of a position's change. */
public interface SelectionListener2 extends EventListener {
	void onPositionStarted(PositionEvent event);

	void onPositionMoved(PositionEvent event);

	void onPositionCancelled(PositionEvent event);

	void onPositionHovered(PositionEvent event);

	void onPositionCleared(PositionEvent event);

	void onPositionCommitted(PositionEvent event);

	/** A position that the editor set: it is committed. */
	default void eventOccurred(PositionEvent event) {
		onPositionCommitted(event);
	}
}
