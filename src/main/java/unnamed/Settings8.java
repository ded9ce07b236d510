/*
 * Writes one named set of key-value texts to a data stream and reads it back: the name, the pair
 * count, then each key and its value, all in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/** The settings of one item of the registry: its name and its values by key, as texts. */
public class Settings8 {
	private final String name;
	private final PropertyMap values = new PropertyMap();

	public Settings8(String name) {
		this.name = name;
	}

	public PropertyMap getValues() {
		return values;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		// The count goes before the pairs so that read knows how many to take.
		out.writeInt(values.size());
		for (Map.Entry<Object, Object> entry : values.entrySet()) {
			out.writeUTF(entry.getKey().toString());
			// A null value is written as the text "null" and comes back as that text.
			out.writeUTF(String.valueOf(entry.getValue()));
		}
	}

	public static Settings8 read(DataInputStream in) throws IOException {
		Settings8 settings = new Settings8(in.readUTF());
		// A count of zero or less reads no pairs.
		for (int count = in.readInt(); count > 0; count--) {
			settings.values.put(in.readUTF(), in.readUTF());
		}
		return settings;
	}
}
