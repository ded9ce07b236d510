package unnamed;

/** The checks view of a model: its properties, key by key. */
public class Checks {
	private final App2 model;

	public Checks(App2 model) {
		this.model = model;
	}

	public App2 getModel() {
		return model;
	}
}
