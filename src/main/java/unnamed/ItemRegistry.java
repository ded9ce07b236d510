package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The controller's items, each with its settings. */
public class ItemRegistry {
	private final List<Settings8> items = new ArrayList<>();

	public List<Settings8> getItems() {
		return items;
	}
}
