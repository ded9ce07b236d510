package unnamed;

/** The model's properties: values by key, with a text reader. */
public class PropertyMap2 extends PropertyMap {
	private static final long serialVersionUID = 1L;

	/** The value under the key as text; the fallback when there is none. */
	public String getString(Object key, String fallback) {
		Object value = get(key);
		return value == null ? fallback : value.toString();
	}
}
