package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The application model: the sources that can be recorded and the views that are open. */
public class App2 {
	private static App2 instance;

	private final List<Item> sources = new ArrayList<>();
	private final List<Item> items = new ArrayList<>();

	/** The running application's model, made on first use. */
	public static synchronized App2 getInstance() {
		if (instance == null) {
			instance = new App2();
		}
		return instance;
	}

	/** The configured sources, in order. */
	public List<Item> getSources() {
		return sources;
	}

	/** The open views. */
	public List<Item> getItems() {
		return items;
	}
}
