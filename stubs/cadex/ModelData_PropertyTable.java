/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values of an element. */
public class ModelData_PropertyTable {
	/** Visits each property. */
	public interface VoidVisitor {
		void Visit(String name, Object value);
	}

	private final Map<String, Object> values = new LinkedHashMap<>();

	public void Add(String name, Object value) {
		values.put(name, value);
	}

	public void Accept(VoidVisitor visitor) {
		values.forEach(visitor::Visit);
	}
}
