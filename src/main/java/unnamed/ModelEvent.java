package unnamed;

/** A change of the application's model, as its listeners are told of it (see {@link ModelListener}). */
public class ModelEvent {
}
