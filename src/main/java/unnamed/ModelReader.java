package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Reads a model file: its records, a list of maps as {@link ConfigParser} reads them. */
public class ModelReader {
	private final InputStream in;

	public ModelReader(InputStream in) {
		this.in = in;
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
