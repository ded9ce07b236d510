package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The properties read from a CAD element, in their order, for the node or item written for it.
 */
public class PropertyBag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Set<Map.Entry<String, Object>> entries() {
		return values.entrySet();
	}
}
