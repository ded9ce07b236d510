/*
 * Pairs a setting's name with its text value and moves the pair through data streams as two
 * modified-UTF-8 strings, name first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One named setting of the controller, with its value as text. */
public class ControllerSetting {
	private final String name;
	private final String value;

	public ControllerSetting(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * writeUTF fails on a null name or value, or on text longer than 65535 encoded bytes.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(value);
	}

	/**
	 * Arguments are evaluated left to right, so the first string read becomes the name, matching
	 * the order write uses.
	 */
	public static ControllerSetting read(DataInputStream in) throws IOException {
		return new ControllerSetting(in.readUTF(), in.readUTF());
	}
}
