package unnamed;

/** Listens to the changes of the data tree (registered with {@link EventBus#register(MapListener)}). */
public interface TreeListener extends MapListener {
}
