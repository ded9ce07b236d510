package unnamed;

/** The model's changes as the panels listen to them: the changes of the data tree that the {@link EventBus} posts. */
public class ModelEvents {
	private static final ModelEvents instance = new ModelEvents();

	public static ModelEvents getInstance() {
		return instance;
	}

	public void addListener(MapListener listener) {
		EventBus.register(listener);
	}
}
