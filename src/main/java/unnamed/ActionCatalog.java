package unnamed;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

/** The actions of the application by their keys. */
public class ActionCatalog {
	private final Map<Object, ActionListener> actions = new HashMap<>();

	public void put(Object key, ActionListener action) {
		actions.put(key, action);
	}

	/** The action of the key; null when the application has none of that name. */
	public ActionListener lookup(Object key, String name) {
		return actions.get(key);
	}
}
