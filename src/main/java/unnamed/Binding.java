package unnamed;

/** Loads a group of controls from their stored values, and saves them back. */
public class Binding {
	private final Runnable loader;
	private final Runnable saver;

	public Binding(Runnable loader, Runnable saver) {
		this.loader = loader;
		this.saver = saver;
	}

	public void load() {
		loader.run();
	}

	public void save() {
		saver.run();
	}
}
