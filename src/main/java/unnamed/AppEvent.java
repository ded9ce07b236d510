package unnamed;

/** A request to the application, dispatched to its listeners (see {@link App3#dispatch(AppEvent)}). */
public class AppEvent {
}
