package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Reads a model file: its records, a list of maps as {@link ConfigParser} reads them, or a binary model stream. */
public class ModelReader {
	private final InputStream in;
	private final DataInputStream data;

	public ModelReader(InputStream in) {
		this.in = in;
		this.data = new DataInputStream(in);
	}

	/** The bytes that can be read without blocking. */
	public int available() throws IOException {
		return data.available();
	}

	public int readInt() throws IOException {
		return data.readInt();
	}

	public boolean readBoolean() throws IOException {
		return data.readBoolean();
	}

	public String readUTF() throws IOException {
		return data.readUTF();
	}

	/**
	 * The records of the model.
	 *
	 * @throws IOException when the stream can't be read
	 * @throws IllegalArgumentException when the text is not a list of maps
	 */
	public ArrayList<PropertyMap> read() throws IOException {
		return ConfigParser.parseList(new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}
}
