package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;

/**
 * Where and how a data node or item writes itself into an archive stream.
 */
public class WriteOptions {
	private DataWriter output;
	private String units;
	private String prefix;
	private boolean writePose = true;
	private Path path;
	private Map<String, Object> properties;

	public WriteOptions output(DataWriter output) {
		this.output = output;
		return this;
	}

	public WriteOptions units(String units) {
		this.units = units;
		return this;
	}

	public WriteOptions prefix(String prefix) {
		this.prefix = prefix;
		return this;
	}

	public WriteOptions writePose(boolean writePose) {
		this.writePose = writePose;
		return this;
	}

	/** The file that the stream's references are relative to, or null. */
	public WriteOptions path(Path path) {
		this.path = path;
		return this;
	}

	/** Properties written in place of the node's own, or null. */
	public WriteOptions properties(Map<String, Object> properties) {
		this.properties = properties;
		return this;
	}

	public DataWriter getOutput() {
		return output;
	}

	public boolean isWritePose() {
		return writePose;
	}

	/**
	 * Writes a node's record: its name (after the prefix), the units, its colour (-1 for none), its dates (-1 for
	 * none) and its properties as name and text pairs.
	 */
	void writeRecord(String name, Color color, Date created, Date modified, Map<String, Object> ownProperties)
			throws IOException {
		Map<String, Object> written = properties != null ? properties : ownProperties;
		output.writeUTF((prefix == null ? "" : prefix) + (name == null ? "" : name));
		output.writeUTF(units == null ? "" : units);
		output.writeInt(color == null ? -1 : color.getRGB() & 0xFFFFFF);
		output.writeLong(created == null ? -1 : created.getTime());
		output.writeLong(modified == null ? -1 : modified.getTime());
		output.writeInt(written.size());
		for (Map.Entry<String, Object> entry : written.entrySet()) {
			output.writeUTF(entry.getKey());
			output.writeUTF(String.valueOf(entry.getValue()));
		}
	}
}
