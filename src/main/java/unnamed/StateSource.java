package unnamed;

/** What hears of the state of a running task: its properties (state, index, mode, rights, progress). */
public interface StateSource {
	void onStateUpdate(StateEvent event);
}
