package unnamed;

/**
 * A model read from its text form: its entries, one {@code key=value} (or {@code key: value}) a line; lines without a
 * separator are left out. Each version of the text form has its loader, a subclass.
 */
public abstract class Registry2 extends RegistryBase {
	private final PropertyMap values = new PropertyMap();

	public void load(String[] data) {
		for (String line : data) {
			int at = line.indexOf('=') >= 0 ? line.indexOf('=') : line.indexOf(':');
			if (at > 0) {
				values.put(line.substring(0, at).trim(), line.substring(at + 1).trim());
			}
		}
	}

	public PropertyMap getValues() {
		return values;
	}
}
