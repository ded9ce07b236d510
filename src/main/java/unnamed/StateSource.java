package unnamed;

/** A window whose task updates are updates of its state: its properties (state, index, mode, rights, progress). */
public interface StateSource extends FrameListener {
	void onStateUpdate(StateEvent event);

	@Override
	default void onTaskUpdate(StateEvent event) {
		onStateUpdate(event);
	}
}
